/*
 * Turns the server's answer to a biometrics SMS code check into a VerifyResult: a strict success
 * posts BIOMETRICS_2FA_FINISH on RxBus and yields success, and anything else yields a failed
 * result that carries a display message instead of an error.
 */
package com.zenbedex.ui.personal.login.delegate

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.base.network.RxBus
import com.zenbedex.helper.TradeErrorMessageHelper
import com.zenbedex.http.model.user.IcbcaSmsValidateResp
import com.zenbedex.ui.personal.login.LoginStatus
import com.zenbedex.ui.personal.login.LoginStatusEvent
import io.reactivex.functions.Function

/**
 * describe : 开启生物识别前的短信验证码校验结果处理
 */
class BiometricsSmsValidateMapper(val delegate: BiometricsVerifyDelegate) : Function<IcbcaSmsValidateResp, VerifyResult> {

    override fun apply(response: IcbcaSmsValidateResp): VerifyResult {
        // Only isStrictSuccess counts here. Failures are returned as data, not thrown, so the
        // subscriber gets onSuccess with success false.
        return if (response.isStrictSuccess()) {
            LoggerFacade.info("before open biometrics validate sms code is succeed, smsType = ${delegate.smsType}")
            RxBus.getInstance().post(LoginStatusEvent(LoginStatus.BIOMETRICS_2FA_FINISH))
            VerifyResult(true)
        } else {
            LoggerFacade.error("before open biometrics validate sms code is failed, smsType = ${delegate.smsType}, errorCode = ${response.code}, msg = ${response.msg}")
            // The message comes from TradeErrorMessageHelper using the server code and msg, so it is
            // ready to show.
            val errorMessage = TradeErrorMessageHelper.getErrorMessage(delegate.context, response.code, response.msg)
            // msg is set only on this branch; the success result keeps the empty default.
            VerifyResult(false, msg = errorMessage)
        }
    }
}
