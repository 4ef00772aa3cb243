/*
 * Handles a failed history order request by logging it, showing a toast chosen from the error
 * code, and letting the activity helper switch the pinned list to its error state.
 */
package com.zenbedex.ui.trade

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.R
import com.zenbedex.helper.TradeErrorMessageHelper
import com.zenbedex.middleware.http.action.ActionErrors
import com.zenbedex.widget.market.PinnedSectionListView
import io.reactivex.functions.Consumer

internal class HistoryOrderErrorConsumer(private val activity: OrderNewHistoryActivity) : Consumer<Throwable> {

    @Throws(Exception::class)
    override fun accept(e: Throwable) {
        LoggerFacade.error("request history order error: $e")
        TradeErrorMessageHelper.showErrorToast(activity, ActionErrors.codeOf(e), e.message)
        // The second argument is true when the adapter already holds at least one group from an
        // earlier load.
        activity.helper.showErrorWithToast(activity.findViewById<PinnedSectionListView>(R.id.pinned_list_view), activity.orderAdapter.groupCount != 0, false)
    }
}
