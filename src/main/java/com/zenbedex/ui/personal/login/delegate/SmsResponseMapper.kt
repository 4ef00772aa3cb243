/*
 * Maps the SMS-send response to a VerifyResult that counts as success only when isStrictSuccess
 * holds, and logs the outcome either way.
 */
package com.zenbedex.ui.personal.login.delegate

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.helper.TradeErrorMessageHelper
import com.zenbedex.http.model.user.IcbcaSmsResp
import io.reactivex.functions.Function

internal class SmsResponseMapper(val presenter: LoginVerifyPresenter) : Function<IcbcaSmsResp, VerifyResult> {

    override fun apply(response: IcbcaSmsResp): VerifyResult {
        val isSucceed = response.isStrictSuccess()
        if (isSucceed) {
            LoggerFacade.info("send verify code is succeed")
        } else {
            LoggerFacade.error("send verify code is failed, errorCode = ${response.code}, msg = ${response.msg}")
        }
        // The message is built from the code and msg in both cases; the sent-to number is empty
        // when the response has no data.
        return VerifyResult(isSucceed,
                msg = TradeErrorMessageHelper.getErrorMessage(presenter.context, response.code, response.msg),
                smsNumber = response.data?.number.orEmpty())
    }
}
