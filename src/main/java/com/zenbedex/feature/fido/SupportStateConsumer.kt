/*
 * Logs the Boolean support state it receives and passes the same value unchanged to its callback.
 */
package com.zenbedex.feature.fido

import cn.belnorex.logger.LoggerFacade
import io.reactivex.functions.Consumer

internal class SupportStateConsumer(
    private val callback: (Boolean) -> Unit
) : Consumer<Boolean> {

    override fun accept(supportState: Boolean) {
        LoggerFacade.info("check net support fido biometrics is succeed, supportState = $supportState")
        callback(supportState)
    }
}
