/*
 * Holds one shared Logger. The companion initializer runs before any read or write of it and
 * configures the facade logger with a bordered Logcat format printer, so a logger set later by
 * NetworkClient replaces this default.
 */
package com.seldanix.network.api

import cn.belnorex.logger.FormatPrinter
import cn.belnorex.logger.LogcatPrinter
import cn.belnorex.logger.Logger
import cn.belnorex.logger.LoggerFacade

class LoggerHolder {

  companion object {
    lateinit var logger: Logger

    init {
      val logger = LoggerFacade.logger
      logger.configure("HttpService", 1)
      logger.addPrinters(
        FormatPrinter.Builder().apply {
          setMethodCount(0)
          setShowThreadInfo(true)
          setShowBorder(true)
          setPrinter(LogcatPrinter())
        }.build())
      LoggerHolder.logger = logger
    }
  }
}
