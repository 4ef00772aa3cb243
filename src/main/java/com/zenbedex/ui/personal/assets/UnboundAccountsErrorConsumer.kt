/*
 * Handles a failed unbound-account request: it hides loading, logs and shows the error, then calls
 * updateAccountNumberView, which with an empty list shows the disabled no-accounts state.
 */
package com.zenbedex.ui.personal.assets

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.helper.ErrorMessageHelper
import io.reactivex.functions.Consumer

class UnboundAccountsErrorConsumer(private val activity: BindSettlementAccountActivity) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        activity.setLoadingVisible(false)
        LoggerFacade.logger.error("get unbound settlement accounts failed，throwable is $t")
        ErrorMessageHelper.showThrowableError(t)
        activity.updateAccountNumberView()
    }
}
