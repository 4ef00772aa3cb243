/*
 * Opens the stock screen for one list row by passing the row's market code, stock code, name and
 * type to Navigator.
 */
package com.zenbedex.ui.information.binder

import android.view.View
import com.zenbedex.ui.Navigator
import com.zenbedex.ui.information.model.StockItem

class StockItemClickListener(private val holder : StockInfoViewBinder.StockInfoViewHolder, private val item : StockItem) : View.OnClickListener {

    override fun onClick(view: View) {
        // The context comes from the holder's itemView, not from the clicked view argument.
        Navigator.openStock(holder.itemView.context, item.marketCode, item.stockCode, item.stockName, item.stockType)
    }
}
