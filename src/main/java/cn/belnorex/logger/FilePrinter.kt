/*
 * Appends log messages to a LogFile on a background thread. log() starts the writer thread if
 * needed and queues the item. The thread takes items in order and writes each one with a timestamp
 * and level prefix, so callers never wait on file I/O.
 */
package cn.belnorex.logger

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.LinkedBlockingDeque

/**
 * desc:
 *  - 写到文件中
 *  - 多线程的时候的处理
 *
 * 增加阻塞队列
 */
class FilePrinter(private val logFile: LogFile) : LogPrinter {
    /**
     * desc:
     * 增加一个线程 写入文件
     *
     */
    private val writer: LogWriter = LogWriter(this)

    override fun log(level: Int, tag: String, msg: String) {
        // Cheap after the first call. start() is synchronized and spawns a thread only while none
        // is running.
        writer.start()
        writer.enqueue(LogItem(level, tag, msg))
    }

    private fun writeToFile(level: Int, tag: String, message: String) {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
        val metadata =
            sdf.format(Date()) + " " + levelToString(level) + "/" + tag + ": "
        // Continuation lines are padded with spaces as wide as the prefix, so "a\nb" prints the
        // prefix before "a" and aligned spaces before "b".
        val indent = " ".repeat(metadata.length)
        val nativeLines = message.split(LineSeparators.lineBreakRegex).toTypedArray()
        val builder = StringBuilder()
        for (line in nativeLines) {
            builder.append(if (builder.isEmpty()) metadata else indent)
            builder.append(line)
            builder.append(LineSeparators.lineSeparator)
        }

        try {
            val buffer = builder.toString().toByteArray(Charsets.UTF_8)
            logFile.write(buffer)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }


    private class LogItem(val level: Int, val tag: String, val msg: String)

    private class LogWriter(private val printer: FilePrinter) : Runnable {

        private var running = false

        /**
         * This deque is unbounded, so offer fails only once Integer.MAX_VALUE items are waiting.
         */
        private val queue = LinkedBlockingDeque<LogItem>()

        fun enqueue(logItem: LogItem) {
            if (!queue.offer(logItem)) {
                IllegalStateException("FilePrinter offer log item failed").printStackTrace()
            }
        }

        @Synchronized
        fun start() {
            if (!running) {
                Thread(this).start()
                running = true
            }
        }

        override fun run() {
            while (true) {
                try {
                    val logItem = queue.take()
                    printer.writeToFile(logItem.level, logItem.tag, logItem.msg)
                } catch (e: InterruptedException) {
                    // Clearing the flag under the same lock as start() lets the next log() start a
                    // new thread.
                    synchronized(this@LogWriter) { running = false }
                    break
                }
            }
        }
    }

    private fun levelToString(logLevel: Int): String {
        return when {
            // Levels outside 0..4 keep their distance from the range, so -2 gives "V-2" and 6
            // gives "E+2".
            logLevel < 0 -> "V-${0 - logLevel}"
            logLevel == 0 -> "V"
            logLevel == 1 -> "D"
            logLevel == 2 -> "I"
            logLevel == 3 -> "W"
            logLevel == 4 -> "E"
            else -> "E+${logLevel - 4}"
        }
    }
}
