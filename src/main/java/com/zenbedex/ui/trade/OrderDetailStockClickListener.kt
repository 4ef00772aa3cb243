/*
 * Opens the StockDetail route for the stock shown in the order detail header, passing its market
 * code, stock code and stock type as string extras.
 */
package com.zenbedex.ui.trade

import android.view.View
import cn.belnorex.route.api.RouteManager

internal class OrderDetailStockClickListener(private val provider: OrderDetailActivity.TopHeaderViewHolder) : View.OnClickListener {

    override fun onClick(v: View) {
        // Throws ClassCastException if the holder's data is not TopHeaderItem.
        val data = provider.data as OrderDetailActivity.TopHeaderItem
        val route = RouteManager.route("StockDetail")
        route.withString("marketCode", data.marketCode)
        route.withString("stockCode", data.stockCode)
        route.withString("stockType", data.stockType)
        route.go(v.context)
    }
}
