/*
 * Each log call becomes one string. The header holds an optional thread line and the caller
 * frames, and the body holds the message and then the throwable's trace; when showBorder is set
 * the block is framed by TOP, MIDDLE and BOTTOM. Settings are copied from the Builder when the
 * printer is made, so later builder changes do not reach it, and a builder with no printer yields
 * a new LogcatPrinter.
 */
package cn.belnorex.logger

import java.io.PrintWriter
import java.io.StringWriter

/**
 * A [Printer] that lays a log call out as text (optionally inside a border, with the thread name
 * and the caller's stack frames) and hands it to a [LogPrinter] such as logcat or a file.
 */
open class FormatPrinter protected constructor(builder: Builder) : Printer {

    private val logLevel = builder.logLevel
    private val methodCount = builder.methodCount
    private val showThreadInfo = builder.showThreadInfo
    private val showBorder = builder.showBorder
    private val printer: LogPrinter = builder.printer ?: LogcatPrinter()

    /**
     * Priority 3 (warn) with log level 2 passes; the tag plays no part.
     */
    override fun isLoggable(priority: Int, tag: String?): Boolean = priority >= logLevel

    override fun log(
        priority: Int,
        tag: String?,
        elements: Array<StackTraceElement?>?,
        message: String?,
        throwable: Throwable?
    ) {
        val lines = ArrayList<String>()
        if (showThreadInfo) {
            lines.add("Thread: " + Thread.currentThread().name)
        }
        // Nulls are dropped before counting, and a negative count acts as zero, so with the
        // default of 2 only the first two frames of the array appear.
        val frames = elements?.filterNotNull()?.take(methodCount.coerceAtLeast(0)).orEmpty()
        frames.forEachIndexed { index, element ->
            lines.add("  ".repeat(index) + element.className.substringAfterLast('.') + "." +
                    element.methodName + " (" + element.fileName + ":" + element.lineNumber + ")")
        }
        // Marks where the header ends so the MIDDLE divider can go between header and body.
        val headerCount = lines.size
        var body = message ?: ""
        if (throwable != null) {
            val trace = StringWriter()
            throwable.printStackTrace(PrintWriter(trace))
            body = if (body.isEmpty()) trace.toString() else body + "\n" + trace
        }
        // trimEnd stops the trace's trailing newline from becoming a blank line, and an empty body
        // still splits into one empty line.
        lines.addAll(body.trimEnd().split(LineSeparators.lineBreakRegex))

        val text = StringBuilder()
        if (showBorder) text.append(TOP).append('\n')
        lines.forEachIndexed { index, line ->
            if (showBorder && index == headerCount && headerCount > 0) text.append(MIDDLE).append('\n')
            if (showBorder) text.append("│ ")
            text.append(line).append('\n')
        }
        // Without a border only the final newline is cut, and since lines always holds at least
        // one body line there is one to cut.
        if (showBorder) text.append(BOTTOM) else text.setLength(text.length - 1)
        printer.log(priority, tag ?: "", text.toString())
    }

    open class Builder {
        internal var logLevel = 0
        internal var methodCount = 2
        internal var showThreadInfo = true
        internal var showBorder = true
        internal var printer: LogPrinter? = null

        /** Lowest priority printed: 0 verbose, 1 debug, 2 info, 3 warn, 4 error. */
        fun setLogLevel(logLevel: Int) = apply { this.logLevel = logLevel }

        /** Most stack frames printed of those the Logger captured. */
        fun setMethodCount(methodCount: Int) = apply { this.methodCount = methodCount }

        fun setShowThreadInfo(showThreadInfo: Boolean) = apply { this.showThreadInfo = showThreadInfo }

        fun setShowBorder(showBorder: Boolean) = apply { this.showBorder = showBorder }

        fun setPrinter(printer: LogPrinter) = apply { this.printer = printer }

        open fun build(): Printer = FormatPrinter(this)
    }

    private companion object {
        const val TOP = "┌────────────────────────────────────────────────────────"
        const val MIDDLE = "├┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄"
        const val BOTTOM = "└────────────────────────────────────────────────────────"
    }
}
