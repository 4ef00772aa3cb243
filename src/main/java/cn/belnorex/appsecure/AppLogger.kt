/*
 * Builds the shared logger once, on first use of the object: tag "AppSecure", level 0, printing to
 * logcat with thread info and borders.
 */
package cn.belnorex.appsecure

import cn.belnorex.logger.LogcatPrinter
import cn.belnorex.logger.Logger
import cn.belnorex.logger.LoggerConfig
import cn.belnorex.logger.LoggerFacade

object AppLogger {

    /**
     * AppSecureConfig.setLogger replaces this, and callers read it again on each call.
     */
    var logger: Logger

    init {
        logger = LoggerFacade.logger.apply {

            configure("AppSecure", 0)
            addPrinters(LoggerConfig.LoggerConfigBuilder().apply {
                setLogLevel(0)
                setShowThreadInfo(true)
                setShowBorder(true)
                setLogPrinter(LogcatPrinter())
            }.build())
        }
    }

}
