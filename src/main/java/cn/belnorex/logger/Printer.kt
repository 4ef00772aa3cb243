/*
 * Receives calls from Logger, which checks isLoggable before calling log.
 */
package cn.belnorex.logger

interface Printer {
    fun log(
        priority: Int,
        tag: String?,
        elements: Array<StackTraceElement?>?,
        message: String?,
        throwable: Throwable?
    )
    fun isLoggable(priority: Int, tag: String?): Boolean
}
