/*
 * Shows an error toast on the given activity for any throwable. An ActionException supplies its
 * server code and message, and every other failure is reported as CODE_LOCAL_UNKNOWN.
 */
package com.zenbedex.ui.personal.profile

import com.zenbedex.helper.TradeErrorMessageHelper
import com.zenbedex.middleware.http.action.ActionErrors
import com.zenbedex.middleware.http.action.ActionException
import io.reactivex.functions.Consumer

internal class ProtocolErrorConsumer(private val activity: PersonalBaseDataActivity) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        if (throwable is ActionException) {
            TradeErrorMessageHelper.showErrorToast(activity, throwable.code, throwable.message)
        } else {
            // No message is passed on this branch; only the fallback code identifies the error.
            TradeErrorMessageHelper.showErrorToast(activity, ActionErrors.CODE_LOCAL_UNKNOWN)
        }
    }
}
