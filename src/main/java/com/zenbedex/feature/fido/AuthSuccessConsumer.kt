/*
 * Reports SUCCESS with code 0 to its callback for any received value, including false or null. The
 * Boolean itself is only logged.
 */
package com.zenbedex.feature.fido

import cn.belnorex.logger.LoggerFacade
import com.ixdario.appsdk.commlib.api.FidoStatus
import io.reactivex.functions.Consumer

internal class AuthSuccessConsumer(
    private val callback: (FidoStatus, Int) -> Unit
) : Consumer<Boolean> {

    override fun accept(authenticateResult: Boolean?) {
        LoggerFacade.info("authenticate fido biometrics login is succeed, authenticateResult = $authenticateResult")
        callback(FidoStatus.SUCCESS, 0)
    }
}
