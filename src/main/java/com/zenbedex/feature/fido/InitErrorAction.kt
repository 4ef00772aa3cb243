/*
 * Logs a failed FIDO SDK initialization and takes no other action.
 */
package com.zenbedex.feature.fido

import cn.belnorex.logger.LoggerFacade
import io.reactivex.functions.Consumer

internal class InitErrorAction private constructor() : Consumer<Throwable> {

    override fun accept(error: Throwable?) {
        LoggerFacade.error("fail to init fido sdk, error = $error")
    }

    companion object {
        /**
         * Holds no state, so one instance serves every call.
         */
        val instance = InitErrorAction()
    }
}
