/*
 * Maps the biometrics send-code reply into a VerifyResult and never throws.
 */
package com.zenbedex.ui.personal.login.delegate

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.helper.TradeErrorMessageHelper
import com.zenbedex.http.model.user.IcbcaSmsResp
import io.reactivex.functions.Function

/**
 * describe : 生物识别短信验证码发送结果处理
 */
class SendSmsCodeMapper(val delegate: BiometricsVerifyDelegate) : Function<IcbcaSmsResp, VerifyResult> {

    override fun apply(response: IcbcaSmsResp): VerifyResult {
        val isSuccess = response.isStrictSuccess()
        if (isSuccess) {
            LoggerFacade.info("biometrics send verify code is succeed")
        } else {
            LoggerFacade.error("biometrics send verify code is failed, errorCode = ${response.code}, errorMsg = ${response.msg}")
        }
        // msg is filled on success too, so callers must branch on success, not on msg.
        val errorMessage = TradeErrorMessageHelper.getErrorMessage(delegate.context, response.code, response.msg)
        // smsNumber is the number from the reply data, or empty when data or number is missing.
        return VerifyResult(isSuccess, msg = errorMessage, smsNumber = response.data?.number ?: "")
    }
}
