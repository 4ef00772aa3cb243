/*
 * Error end of the bind request started by ConfirmBindClickListener: it hides the loading
 * indicator, then shows and logs the failure.
 */
package com.zenbedex.ui.personal.assets

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.helper.ErrorMessageHelper
import com.zenbedex.middleware.http.action.ActionException
import io.reactivex.functions.Consumer

internal class BindErrorConsumer(private val owner: ConfirmBindClickListener) : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        owner.activity.setLoadingVisible(false)

        // An ActionException, such as the one QueryBrokerAfterBindMapper throws for a failed bind
        // response, is shown by its code; any other throwable goes to the generic handler.
        if (e is ActionException) {
            ErrorMessageHelper.showErrorToast(e.code)

            LoggerFacade.error("bind settlement account failed, errorCode = ${e.code}")
        } else {
            ErrorMessageHelper.showThrowableError(e)

            LoggerFacade.error("bind settlement account failed, throwable is $e")
        }
    }
}
