/*
 * A Consumer that logs device-registration failures at error level with the throwable's localized
 * message. A single shared instance is exposed as a static field.
 */
package com.zenbedex.middleware.http.wrapper

import cn.belnorex.logger.LoggerFacade
import io.reactivex.functions.Consumer

internal class RegisterErrorLogger : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        LoggerFacade.error("fail to register device, error = " + throwable.localizedMessage)
    }

    companion object {
        @JvmField val instance = RegisterErrorLogger()
    }

}
