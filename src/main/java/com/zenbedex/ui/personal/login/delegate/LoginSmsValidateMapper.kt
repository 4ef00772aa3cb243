/*
 * Checks the SMS code before login. A strict success gives VerifyResult(true), and anything else
 * throws an ActionException with a resolved message, so failures reach the chain as errors rather
 * than as a failed result.
 */
package com.zenbedex.ui.personal.login.delegate

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.helper.TradeErrorMessageHelper
import com.zenbedex.http.model.user.IcbcaSmsValidateResp
import com.zenbedex.middleware.http.action.ActionErrors
import com.zenbedex.middleware.http.action.ActionException
import io.reactivex.functions.Function

/**
 * describe : 登录前的短信验证码校验结果处理
 */
class LoginSmsValidateMapper(val owner: LoginVerifyPresenter, val yyLogin: Boolean) : Function<IcbcaSmsValidateResp, VerifyResult> {

    /**
     * yyLogin is used only for logging in this mapper.
     */
    override fun apply(response: IcbcaSmsValidateResp): VerifyResult {
        if (!response.isStrictSuccess()) {
            LoggerFacade.error("before login validate sms code is failed, smsType = ${owner.channel}, isYyLogin = $yyLogin, errorCode = ${response.code}, msg = ${response.msg}")
            // gotError returns Nothing, so the success log and result below run only after a
            // strict success.
            gotError(response.code, response.msg)
        }

        LoggerFacade.info("before login validate sms code is succeed, smsType = ${owner.channel}, isYyLogin = $yyLogin")
        return VerifyResult(true)
    }

    /**
     * 验证结果非成功状态时，统一处理异常
     */
    private fun gotError(errorCode: Int?, errorMsg: String?): Nothing {
        val message = TradeErrorMessageHelper.getErrorMessage(owner.context, errorCode, errorMsg)
        // 600000 is used only when the server gave no error code. The message is still resolved
        // through TradeErrorMessageHelper.
        throw ActionException(errorCode
                ?: ActionErrors.CODE_LOCAL_UNKNOWN, message)
    }
}
