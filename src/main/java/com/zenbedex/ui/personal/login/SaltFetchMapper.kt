/*
 * Checks the captcha-check response when it is used as the salt source. On failure it throws an
 * ActionException with the localised message; on success it returns a model that holds only
 * newSalt. The throw travels down loginWithCaptcha to LoginErrorMapper.
 */
package com.zenbedex.ui.personal.login

import android.content.Context
import cn.belnorex.logger.LoggerFacade
import com.zenbedex.helper.TradeErrorMessageHelper
import com.zenbedex.http.model.user.IcbcaCheckCaptchaResp
import com.zenbedex.middleware.http.action.ActionErrors
import com.zenbedex.middleware.http.action.ActionException
import io.reactivex.functions.Function

internal class SaltFetchMapper(private val context: Context) :
    Function<IcbcaCheckCaptchaResp, LoginCaptchaModel> {

    /**
     * The result is never actually null: every path either returns a model or throws.
     */
    override fun apply(it: IcbcaCheckCaptchaResp): LoginCaptchaModel? {
        if (!it.isSuccess) {
            LoggerFacade.error(
                "get salt for validate user name and pwd is failed, errorCode = "
                        + "${it.code}, errorMsg = ${it.msg}"
            )
            val errorMessage = TradeErrorMessageHelper.getErrorMessage(context, it.code, it.msg)
            // A null response code falls back to CODE_LOCAL_UNKNOWN.
            throw ActionException(it.code ?: ActionErrors.CODE_LOCAL_UNKNOWN, errorMessage)
        } else LoggerFacade.info("get salt for validate user name and pwd is succeed")

        // A successful response with no salt is also treated as a failure and is thrown with
        // CODE_LOCAL_UNKNOWN.
        return it.data?.newSalt?.let {
            LoginCaptchaModel(
                newSalt = it,
                success = true
            )
        } ?: throw ActionException(ActionErrors.CODE_LOCAL_UNKNOWN, TradeErrorMessageHelper.getErrorMessage(context, it.code, it.msg))
    }
}
