/*
 * Swipe-back callback that, on each edge touch, logs a debug line and collapses the order history
 * activity's selector.
 */
package com.zenbedex.ui.trade

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.widget.swipeBackLayout.SwipeBackLayout

class EdgeTouchSwipeListener(private val activity: OrderNewHistoryActivity) : SwipeBackLayout.SwipeBackCallback() {
    override fun onEdgeTouch(oritentationEdgeFlag: Int) {
        LoggerFacade.debug("onEdgeTouch")
        OrderNewHistoryActivity.collapseSelector(activity)
    }
}
