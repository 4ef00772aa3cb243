/*
 * Logs a debug line on pull-to-refresh and reloads the position detail from its first page through
 * loadInitialDataFor.
 */
package com.zenbedex.ui.trade

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.widget.pullRefresh.PullRefreshCallback

internal class PositionDetailRefreshListener(private val activity: PositionDetailActivity) : PullRefreshCallback.OnRefreshListener {

    override fun onRefresh(callback: PullRefreshCallback) {
        LoggerFacade.debug("PositionDetailActivity onRefresh")
        PositionDetailActivity.loadInitialDataFor(activity)
    }
}
