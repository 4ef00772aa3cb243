/*
 * Exposes one process-wide Logger through companion members, so callers can log without holding an
 * instance. The lazy delegate builds the instance with createLogger on first access, and every
 * logging and configure method forwards to that same instance. Logger's stack capture skips frames
 * of this class and its companion, so reported frames begin at the code that called these methods.
 */
package cn.belnorex.logger

class LoggerFacade {
    companion object {
        /**
         * Global logger instance, created on first use.
         */
        private val global: Lazy<Logger> = lazy { createLogger()  }

        @JvmStatic
        public val logger: Logger
            get() = getGlobalLogger()

        /**
         * Returns a new Logger with no printers, separate from the global one.
         */
        public fun createLogger(): Logger {
            return Logger()
        }

        /**
         * Sets the tag and method count of the global logger.
         */
        @JvmStatic
        public fun configure(tag: String, methodCount: Int): Logger {
            val logger = getGlobalLogger()
            logger.configure(tag, methodCount)
            return logger
        }

        @JvmStatic
        public fun debug(message: String, vararg args: Any?) {
            getGlobalLogger().debug(message, *args)
        }

        @JvmStatic
        public fun error(throwable: Throwable) {
            getGlobalLogger().error(throwable)
        }

        @JvmStatic
        public fun error(throwable: Throwable, message: String, vararg args: Any?) {
            getGlobalLogger().error(throwable, message, *args)
        }

        @JvmStatic
        public fun warn(throwable: Throwable, message: String, vararg args: Any?) {
            getGlobalLogger().warn(throwable, message, *args)
        }

        @JvmStatic
        public fun verbose(message: String, vararg args: Any?) {
            getGlobalLogger().verbose(message, *args)
        }

        @JvmStatic
        public fun info(message: String, vararg args: Any?) {
            getGlobalLogger().info(message, *args)
        }

        @JvmStatic
        public fun warn(message: String, vararg args: Any?) {
            getGlobalLogger().warn(message, *args)
        }

        @JvmStatic
        public fun error(message: String, vararg args: Any?) {
            getGlobalLogger().error(message, *args)
        }



        private fun getGlobalLogger(): Logger {
            return global.value
        }
    }
}
