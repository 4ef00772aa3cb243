package com.zenbedex.ui.trade

import com.zenbedex.R.id
import com.zenbedex.middleware.util.MarketUtils
import com.zenbedex.ui.trade.adapter.StockSearchAdapter
import com.zenbedex.widget.SelectionLayout
import com.zenbedex.widget.trade.AutoSearchView
import java.util.Locale

internal class StockSearchListener(private val activity: OrderNewHistoryActivity, private val adapter: StockSearchAdapter) : AutoSearchView.SearchViewListener {

    /**
     * Filters by the chosen stock, shows its label and closes the selector.
     */
    override fun onItemSelected(position: Int) {
        val item = adapter.getItem(position)
        // The label is the normalized market code in upper case, a space, then the stock code.
        OrderNewHistoryActivity.applyDateRange(activity, arrayOf(item.marketCode, item.stockCode))
        (activity.findCachedViewById(id.stock_selection) as SelectionLayout).setValueText("${MarketUtils.normalizeMarket(item.marketCode).uppercase(Locale.getDefault())} ${item.stockCode}")
        OrderNewHistoryActivity.applySelectorVisibility(activity, activity.findCachedViewById(id.stock_selector), false)
    }

    /**
     * Clearing the search text keeps the current filter; the selection row's clear button removes it.
     */
    override fun onClear() {
    }

    /**
     * Focus is tracked by FocusTrackListener, set on the search view by the activity.
     */
    override fun onFocusChanged(hasFocus: Boolean) {
    }
}
