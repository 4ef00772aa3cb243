/*
 * Turns any error from the login request chain into a failed VerifyResult, so the Single ends with
 * a value and not an error. It logs the failure and resets the stored session first, then builds a
 * user-facing message from the error's code and text.
 */
package com.zenbedex.ui.personal.login.delegate

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.helper.TradeErrorMessageHelper
import com.zenbedex.middleware.http.HttpManager
import com.zenbedex.middleware.http.action.ActionErrors
import com.zenbedex.middleware.manager.UserAccountManager
import com.seldanix.network.api.NetworkClient
import io.reactivex.functions.Function

internal class LoginErrorMapper(private val flow: LoginRequestMapper)
    : Function<Throwable, VerifyResult> {

    override fun apply(it: Throwable): VerifyResult {
        LoggerFacade.error("request login data is failed, isYyLogin = ${flow.yyLogin}, errorMsg = ${it.message}")
        // drop the cached account and the cookies of the failed login
        UserAccountManager.clearUserAccountCache()
        HttpManager.getService().clearCookies()
        // ActionErrors.codeOf pulls the code out of the throwable, and the raw message goes along
        // with it so the helper has both.
        val errorMsg = TradeErrorMessageHelper.getErrorMessage(flow.presenter.context,
                ActionErrors.codeOf(it),
                it.message)
        return VerifyResult(false, msg = errorMsg)
    }
}
