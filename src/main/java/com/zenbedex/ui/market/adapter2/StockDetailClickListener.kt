/*
 * When the row is tapped, this opens a stock's detail page through Navigator.openStock, using the
 * market code, stock code, name and type taken from the row's StockDetailInfo.
 */
package com.zenbedex.ui.market.adapter2

import android.content.Context
import android.view.View
import com.zenbedex.ui.Navigator
import com.zenbedex.ui.market.viewmodel.StockDetailInfo

internal class StockDetailClickListener(
    private val context: Context,
    private val item: StockDetailInfo
) : View.OnClickListener {

    override fun onClick(view: View) {
        Navigator.openStock(context, item.marketCode, item.stockCode, item.stockName, item.stockType)
    }

}
