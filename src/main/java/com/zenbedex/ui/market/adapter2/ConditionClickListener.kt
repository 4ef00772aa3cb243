/*
 * Row click handler that opens the stock screen through Navigator.openStock, passing the market
 * code, stock code, name and type of the item captured at bind time.
 */
package com.zenbedex.ui.market.adapter2

import android.content.Context
import android.view.View
import com.zenbedex.ui.Navigator
import com.zenbedex.ui.market.viewmodel.MarketStockItem

internal class ConditionClickListener(private val context: Context, private val item: MarketStockItem) :
    View.OnClickListener {
    override fun onClick(view: View) {
        Navigator.openStock(
            context, item.marketCode, item.stockCode, item.stockName, item.stockType
        )
    }
}
