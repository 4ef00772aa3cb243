/*
 * Fallback for any error in the password-validation chain. loginWithCaptcha installs it with
 * onErrorReturn, so that Single completes with a failed VerifyResult instead of erroring.
 */
package com.zenbedex.ui.personal.login

import android.content.Context
import cn.belnorex.logger.LoggerFacade
import com.zenbedex.helper.TradeErrorMessageHelper
import com.zenbedex.middleware.http.action.ActionErrors
import com.zenbedex.ui.personal.login.delegate.VerifyResult
import io.reactivex.functions.Function

/**
 * 密码验证流程出错时，给前端返回失败及错误提示
 */
internal class LoginErrorMapper(private val context: Context) : Function<Throwable, VerifyResult> {

    /**
     * The code comes from ActionErrors.codeOf and the text from the throwable's own message;
     * TradeErrorMessageHelper turns both into the displayed message.
     */
    override fun apply(it: Throwable): VerifyResult {
        LoggerFacade.error("validate user name and pwd is failed, error = $it")
        // 改用 errorMessage 返回, 由上层统一处理
        val errMsg =
            TradeErrorMessageHelper.getErrorMessage(context, ActionErrors.codeOf(it), it.message)
        return VerifyResult(success = false, msg = errMsg)
    }
}
