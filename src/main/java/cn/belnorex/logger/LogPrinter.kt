package cn.belnorex.logger

/**
 * Single output point for log messages; each implementation decides where a message is written and
 * whether to filter it by priority.
 */
interface LogPrinter {
    /**
     * 打印日志
     * <p>
     * Print log
     * @param priority 日志级别，参考{@link android.util.Log}
     *                 <p>
     *                 The priority/type of this log message
     * @param tag 类标签
     *            <p>
     *            Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs
     * @param message 要打印的消息
     *                <p>
     *                The message you would like logged
     */
    fun log(priority: Int, tag: String, message: String)
}
