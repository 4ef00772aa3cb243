/*
 * Logs every Throwable it receives at error level and does nothing else.
 */
package com.zenbedex.ui.trade.presenter

import cn.belnorex.logger.LoggerFacade
import io.reactivex.functions.Consumer

internal object ErrorLogger : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        LoggerFacade.error("there is error in transaction eventSourceService, error= $e")
    }
}
