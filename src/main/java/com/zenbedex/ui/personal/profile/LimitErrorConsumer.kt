/*
 * Turns a failed request into an error toast on the given activity: an ActionException passes its
 * own code and message to TradeErrorMessageHelper, and any other throwable is shown under a local
 * error code.
 */
package com.zenbedex.ui.personal.profile

import com.zenbedex.helper.TradeErrorMessageHelper
import com.zenbedex.middleware.http.action.ActionErrors
import com.zenbedex.middleware.http.action.ActionException
import io.reactivex.functions.Consumer

internal class LimitErrorConsumer(private val activity: PersonalBaseDataActivity) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        if (throwable is ActionException) {
            TradeErrorMessageHelper.showErrorToast(activity, throwable.code, throwable.message)
        } else {
            // Throwables other than ActionException carry no server code, so they are all shown as
            // CODE_LOCAL_UNKNOWN.
            TradeErrorMessageHelper.showErrorToast(activity, ActionErrors.CODE_LOCAL_UNKNOWN)
        }
    }
}
