/*
 * Maps a UAF response string from an Rx chain into an AuthSendReq and returns FidoRepository's
 * Single<Boolean>. The request context combines the transaction number and app ID from
 * FidoBiometrics.helper, the contextKey given at construction, the literal "00" and
 * FidoBiometrics.authTypes.
 */
package com.zenbedex.feature.fido

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.http.model.fido.AuthSendReq
import com.zenbedex.http.model.fido.RegOrAuthSendContext
import com.zenbedex.middleware.http.wrapper.FidoRepository
import io.reactivex.Single
import io.reactivex.functions.Function

internal class AuthSendMapper(
    private val contextKey: String
) : Function<String, Single<Boolean>> {

    override fun apply(uafResponse: String): Single<Boolean> {
        val req = AuthSendReq(
            uafResponse,
            RegOrAuthSendContext(
                FidoBiometrics.helper.getTransNO(),
                contextKey,
                FidoBiometrics.helper.getAppID(),
                "00",
                FidoBiometrics.authTypes
            )
        )
        LoggerFacade.info("start to request auth send biometrics")
        return FidoRepository.sendAuthentication(req)
    }
}
