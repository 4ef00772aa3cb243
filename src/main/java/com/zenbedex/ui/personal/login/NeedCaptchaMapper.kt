/*
 * First step of login: reads the captcha-check response and chains into
 * UserAccountRepository.fetchCaptcha. That call either requests a captcha image or, when none is
 * needed, returns a success model straight away. A failed check response becomes an unsuccessful
 * model, so the returned Single does not error for it.
 */
package com.zenbedex.ui.personal.login

import android.content.Context
import cn.belnorex.logger.LoggerFacade
import com.zenbedex.helper.TradeErrorMessageHelper
import com.zenbedex.http.model.user.IcbcaCheckCaptchaResp
import io.reactivex.Single
import io.reactivex.functions.Function

internal class NeedCaptchaMapper(
    private val context: Context,
    private val loginName: String,
    private val loginType: Int
) : Function<IcbcaCheckCaptchaResp, Single<LoginCaptchaModel>> {
    /**
     * 分析是否需要验证码的接口返回内容，并根据需要去获取验证码图片。
     */
    override fun apply(it: IcbcaCheckCaptchaResp): Single<LoginCaptchaModel> {
        // needCaptcha is true only when data.needCaptcha is exactly "1"; missing data or any other
        // value means no captcha is requested.
        return if (it.isSuccess) {
            LoggerFacade.info("check need captcha is succeed")
            // if need captcha, request the captcha via another api call
            UserAccountRepository.fetchCaptcha(context, loginName, channel = loginType, needCaptcha = it.data?.needCaptcha == "1")
        } else {
            LoggerFacade.error("check need captcha is failed, errorCode = ${it.code}, errorMsg = ${it.msg}")
            Single.just(
                LoginCaptchaModel(
                    false,
                    msg = TradeErrorMessageHelper.getErrorMessage(
                        context,
                        it.code,
                        it.msg
                    )
                )
            )
        }
    }
}
