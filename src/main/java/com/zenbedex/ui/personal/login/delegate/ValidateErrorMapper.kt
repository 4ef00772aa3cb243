/*
 * Turns an error from SMS validation or salt fetching into a failed VerifyResult with a message
 * from the error's code and text, and leaves session state untouched.
 */
package com.zenbedex.ui.personal.login.delegate

import com.zenbedex.helper.TradeErrorMessageHelper
import com.zenbedex.middleware.http.action.ActionErrors
import io.reactivex.functions.Function

internal class ValidateErrorMapper(val presenter: LoginVerifyPresenter) :
        Function<Throwable, VerifyResult> {
    override fun apply(it: Throwable): VerifyResult {
        val errorMsg = TradeErrorMessageHelper.getErrorMessage(presenter.context, ActionErrors.codeOf(it), it.message)
        return VerifyResult(false, msg = errorMsg)
    }
}
