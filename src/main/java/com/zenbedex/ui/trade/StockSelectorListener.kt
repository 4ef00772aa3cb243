/*
 * Listener for the stock selection row; it toggles the stock search panel and clears the stock
 * filter.
 */
package com.zenbedex.ui.trade

import android.view.View
import cn.belnorex.logger.LoggerFacade
import com.zenbedex.R.id
import com.zenbedex.middleware.EventTracker
import com.zenbedex.widget.SelectionLayout

class StockSelectorListener(private val activity: OrderNewHistoryActivity) : SelectionLayout.SelectionListener {
    override fun onClear() {
        // Hides the panel, then applies an empty array to the same method that a search selection
        // feeds a market and stock code pair.
        OrderNewHistoryActivity.applySelectorVisibility(activity, activity.findCachedViewById(id.stock_selector), false)
        OrderNewHistoryActivity.applyDateRange(activity, arrayOf())
    }

    override fun onClick(view: View) {
        LoggerFacade.info("click stock selector")
        EventTracker.track(activity.self(), "V2_T2_05_012")
        // Asks to show the panel only if it is GONE, otherwise to hide it.
        OrderNewHistoryActivity.applySelectorVisibility(activity, activity.findCachedViewById(id.stock_selector),
            activity.findCachedViewById(id.stock_selector).visibility == View.GONE)
        // Reads the visibility after the call above, so this relies on applySelectorVisibility
        // having updated it; when shown, the search box gets the row's current text (second
        // argument false) and input focus.
        if (activity.findCachedViewById(id.stock_selector).visibility == View.VISIBLE) {
            OrderNewHistoryActivity.getSearchView(activity).setKeyword((activity.findCachedViewById(id.stock_selection) as SelectionLayout).getValueText(), false)
            OrderNewHistoryActivity.getSearchView(activity).focusInput()
        }
    }
}
