/*
 * Logs a failed update-info request as an error and does nothing else.
 */
package com.zenbedex.helper

import cn.belnorex.logger.LoggerFacade

import io.reactivex.functions.Consumer

object UpdateErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        LoggerFacade.error("get update info failed, error = $throwable")
    }

}
