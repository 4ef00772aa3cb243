/*
 * Handles a failed position detail query by logging the error and ending the pull-to-refresh as
 * unsuccessful; the list contents are left unchanged.
 */
package com.zenbedex.ui.trade

import com.zenbedex.R
import com.zenbedex.widget.pullRefresh.PullToRefreshLayout
import cn.belnorex.logger.LoggerFacade
import io.reactivex.functions.Consumer

internal class PositionDetailErrorConsumer(private val activity: PositionDetailActivity) : Consumer<Throwable> {

    @Throws(Exception::class)
    override fun accept(t: Throwable) {
        LoggerFacade.error("query position detail list failed, error = $t")
        activity.findViewById<PullToRefreshLayout>(R.id.pull_refresh_view).finishRefresh(false)
    }
}
