/*
 * Listener for the market selection row: a click toggles the market radio group, and clearing
 * resets the market filter.
 */
package com.zenbedex.ui.trade

import android.view.View
import android.widget.RadioGroup
import cn.belnorex.logger.LoggerFacade
import com.zenbedex.R
import com.zenbedex.R.id
import com.zenbedex.middleware.EventTracker
import com.zenbedex.widget.SelectionLayout

class MarketSelectorListener(private val activity: OrderNewHistoryActivity) : SelectionLayout.SelectionListener {
    /**
     * Resets to no market filter by applying an empty keyword, checking the all radio button and
     * hiding the group, all through the cached market_selector view.
     */
    override fun onClear() {
        OrderNewHistoryActivity.applyStockKeyword(activity, "")
        (activity.findCachedViewById(id.market_selector) as RadioGroup).check(R.id.all)
        OrderNewHistoryActivity.applySelectorVisibility(activity, activity.findCachedViewById(id.market_selector), false)
    }

    override fun onClick(view: View) {
        LoggerFacade.info("click market selector")
        EventTracker.track(activity.self(), "V2_T2_05_010")
        // Passes true only when the group is GONE, so a GONE group is asked to show, while a
        // VISIBLE or INVISIBLE group is asked to hide.
        OrderNewHistoryActivity.applySelectorVisibility(activity, activity.findCachedViewById(id.market_selector),
            activity.findCachedViewById(id.market_selector).visibility == View.GONE)
    }
}
