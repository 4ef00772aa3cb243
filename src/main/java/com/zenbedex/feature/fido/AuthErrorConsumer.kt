/*
 * Turns an Rx error into the (FidoStatus, code) pair its callback takes, logging each case.
 * ActionException is tested first and yields FAILED with its own code. FidoActionException yields
 * its own status with code 0. Anything else, including null, yields FAILED with code 0.
 */
package com.zenbedex.feature.fido

import cn.belnorex.logger.LoggerFacade
import com.ixdario.appsdk.commlib.api.FidoStatus
import com.zenbedex.middleware.http.action.ActionException
import com.zenbedex.middleware.http.action.FidoActionException
import io.reactivex.functions.Consumer

internal class AuthErrorConsumer(
    private val callback: (FidoStatus, Int) -> Unit
) : Consumer<Throwable> {

    override fun accept(any: Throwable?) {
        when (any) {
            is ActionException -> {
                LoggerFacade.error("fail to authenticate fido biometrics login, errorCode = ${any.code}, errorMsg = ${any.message}")
                callback(FidoStatus.FAILED, any.code)
            }
            is FidoActionException -> {
                LoggerFacade.error("fail to authenticate fido biometrics login, fidoStatus = ${any.fidoStatus}, errorMsg = ${any.message}")
                callback(any.fidoStatus, 0)
            }
            else -> {
                LoggerFacade.error("fail to authenticate fido biometrics login, error = $any")
                callback(FidoStatus.FAILED, 0)
            }
        }
    }
}
