/*
 * Logs a logout failure as an RxJava error callback; it neither rethrows nor recovers.
 */
package com.zenbedex.middleware.http.wrapper

import cn.belnorex.logger.LoggerFacade
import io.reactivex.functions.Consumer

internal object LogoutErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        LoggerFacade.error("logout failed, doOnError = $e")
    }
}
