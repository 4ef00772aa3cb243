/*
 * Turns a captcha-image response into a LoginCaptchaModel and passes through whether a captcha is
 * required. A failed response does not raise an error; it becomes an unsuccessful model with a
 * localised message.
 */
package com.zenbedex.ui.personal.login

import android.content.Context
import cn.belnorex.logger.LoggerFacade
import com.zenbedex.helper.TradeErrorMessageHelper
import com.zenbedex.http.model.user.IcbcaGetCaptchaResp
import io.reactivex.functions.Function

/**
 * 分析获取验证码接口的返回内容
 *
 * @property needCaptcha 是否需要拿验证码
 * @property context context
 */
internal class CaptchaFetchMapper(
    private val needCaptcha: Boolean,
    private val context: Context
) : Function<IcbcaGetCaptchaResp, LoginCaptchaModel> {
    override fun apply(it: IcbcaGetCaptchaResp): LoginCaptchaModel {
        return if (it.isSuccess) {
            LoggerFacade.info("get captcha is succeed")
            // A successful response without data still gives success=true, with empty key and
            // image strings.
            val captchaKey = it.data?.captchaKey ?: ""
            val captchaPng = it.data?.captchaPng ?: ""
            LoginCaptchaModel(true, captchaKey, captchaPng, needCaptcha)
        } else {
            LoggerFacade.error("get captcha is failed, errorCode = ${it.code}, errorMsg = ${it.msg}")
            LoginCaptchaModel(false, msg = TradeErrorMessageHelper.getErrorMessage(context, it.code, it.msg))
        }
    }
}
