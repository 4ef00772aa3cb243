/*
 * Checks the captcha reply that carries the login salt. A failed reply becomes an ActionException
 * with a resolved message, and a successful one yields the new salt wrapped in LoginCaptchaModel.
 */
package com.zenbedex.ui.personal.login.delegate

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.helper.TradeErrorMessageHelper
import com.zenbedex.http.model.user.IcbcaCheckCaptchaResp
import com.zenbedex.middleware.http.action.ActionErrors
import com.zenbedex.middleware.http.action.ActionException
import com.zenbedex.ui.personal.login.LoginCaptchaModel
import io.reactivex.functions.Function

/**
 *
 * describe :获取SMS验证参数 -- 获取salt值
 */
class CaptchaSaltMapper(val owner: SaltRequestMapper) : Function<IcbcaCheckCaptchaResp, LoginCaptchaModel?> {

    override fun apply(response: IcbcaCheckCaptchaResp): LoginCaptchaModel? {
        // Uses isSuccess, not isStrictSuccess as the other mappers do. A missing code falls back
        // to CODE_LOCAL_UNKNOWN.
        if (!response.isSuccess()) {
            LoggerFacade.error("get salt for login verify is failed, isYyLogin = ${owner.yyLogin}, errorCode = ${response.code}, errorMsg = ${response.msg}")
            val errorMsg = TradeErrorMessageHelper.getErrorMessage(owner.owner.context, response.code, response.msg)
            throw ActionException(response.code ?: ActionErrors.CODE_LOCAL_UNKNOWN, errorMsg)

        }
        LoggerFacade.info("get salt for login verify is succeed, isYyLogin = ${owner.yyLogin}")
        response.data?.newSalt?.let {
           return LoginCaptchaModel(true, newSalt = it)
        }
        // Reached when data or newSalt is null.
        return null
    }
}
