/*
 * Listener for the time selection row: clicks toggle the date selector, and clearing falls back to
 * the last time filter entry.
 */
package com.zenbedex.ui.trade

import android.view.View
import cn.belnorex.logger.LoggerFacade
import com.zenbedex.R.id
import com.zenbedex.middleware.EventTracker
import com.zenbedex.ui.trade.widget.OrderTimeFilterView
import com.zenbedex.widget.SelectionLayout

class TimeSelectorListener(private val activity: OrderNewHistoryActivity) : SelectionLayout.SelectionListener {
    override fun onClear() {
        // Queries with the days at the last index of filterValues (with four entries, index 3),
        // taken from getDaysAt rather than the current selection, then calls selectMax and hides
        // the panel.
        OrderNewHistoryActivity.queryOrderPage(activity, (activity.findCachedViewById(id.date_selector) as OrderTimeFilterView).getDaysAt(OrderTimeFilterView.filterValues.size - 1))
        (activity.findCachedViewById(id.date_selector) as OrderTimeFilterView).selectMax()
        OrderNewHistoryActivity.applySelectorVisibility(activity, activity.findCachedViewById(id.date_selector) as OrderTimeFilterView, false)
    }

    override fun onClick(view: View) {
        LoggerFacade.info("click time selector")
        EventTracker.track(activity.self(), "V2_T2_05_004")
        // Logs and tracks event V2_T2_05_004 first, then passes true only when the selector is
        // GONE, so each click flips it between shown and hidden.
        OrderNewHistoryActivity.applySelectorVisibility(activity, activity.findCachedViewById(id.date_selector) as OrderTimeFilterView,
            (activity.findCachedViewById(id.date_selector) as OrderTimeFilterView).visibility == View.GONE)
    }
}
