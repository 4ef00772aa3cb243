package cn.belnorex.logger

/**
 * Printer configuration by priority: [LoggerConfigBuilder] builds a [FormatPrinter] that prints
 * from its log level up to the given [LogPrinter].
 */
object LoggerConfig {

    class LoggerConfigBuilder : FormatPrinter.Builder() {

        fun setLogPrinter(printer: LogPrinter) = setPrinter(printer)
    }
}
