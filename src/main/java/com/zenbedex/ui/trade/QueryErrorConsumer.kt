/*
 * Handles a failed initial position query. It logs the error, ends pull-to-refresh as failed, and
 * shows a toast built from the error's code and message.
 */
package com.zenbedex.ui.trade

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.R
import com.zenbedex.helper.TradeErrorMessageHelper
import com.zenbedex.middleware.http.action.ActionErrors
import com.zenbedex.widget.graph.library.view.RichFrameLayout
import com.zenbedex.widget.market.PinnedSectionListView
import com.zenbedex.widget.pullRefresh.PullToRefreshLayout
import io.reactivex.functions.Consumer

class QueryErrorConsumer(private val activity: PositionDetailActivity) :
    Consumer<Throwable> {

    override fun accept(e: Throwable) {
        LoggerFacade.error("query position detail list failed, error = " + e)
        activity.findViewById<PullToRefreshLayout>(R.id.pull_refresh_view).finishRefresh(false)
        TradeErrorMessageHelper.showErrorToast(activity, ActionErrors.codeOf(e), e.message)

        // The second argument is true once QuerySuccessConsumer has attached the adapter, telling
        // the helper that earlier content exists.
        activity.helper.showErrorWithToast(
            activity.findViewById<RichFrameLayout>(R.id.rich_frame_layout),
            activity.findViewById<PinnedSectionListView>(R.id.pinned_list_view).adapter != null,
            false
        )
    }
}
