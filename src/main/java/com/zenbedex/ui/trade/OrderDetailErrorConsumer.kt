/*
 * Handles a failed order detail request by logging it, ending the pull-to-refresh as unsuccessful,
 * showing a toast chosen from the error code and letting the helper show the error over the
 * content layout.
 */
package com.zenbedex.ui.trade

import android.widget.RelativeLayout
import cn.belnorex.logger.LoggerFacade
import com.zenbedex.R
import com.zenbedex.helper.TradeErrorMessageHelper
import com.zenbedex.middleware.http.action.ActionErrors
import com.zenbedex.widget.pullRefresh.PullToRefreshLayout
import io.reactivex.functions.Consumer

internal class OrderDetailErrorConsumer(private val activity: OrderDetailActivity) : Consumer<Throwable> {

    @Throws(Exception::class)
    override fun accept(e: Throwable) {
        LoggerFacade.error("request order detail error: $e")
        activity.findViewById<PullToRefreshLayout>(R.id.pull_refresh_layout).finishRefresh(false)
        TradeErrorMessageHelper.showErrorToast(activity, ActionErrors.codeOf(e), e.message)
        // The second argument is true when the adapter already has items.
        activity.helper.showErrorWithToast(activity.findViewById<RelativeLayout>(R.id.content_layout), activity.adapter.itemCount != 0, false)
    }
}
