/*
 * Sends each message to Android logcat, mapping level 0 or below to VERBOSE and 4 or above to
 * ERROR.
 */
package cn.belnorex.logger

import android.util.Log

class LogcatPrinter : LogPrinter {

    override fun log(level: Int, tag: String, msg: String) {
        // Multi-line messages get a leading line break, so their first line starts below the
        // logcat header like the others.
        val tmp = if (msg.contains("\n")) {
            " \n$msg"
        } else {
            msg
        }
        Log.println(toAndroidPriority(level), tag, tmp)
    }

    private fun toAndroidPriority(logLevel: Int): Int {
        return when {
            logLevel <= 0 -> Log.VERBOSE
            logLevel == 1 -> Log.DEBUG
            logLevel == 2 -> Log.INFO
            logLevel == 3 -> Log.WARN
            else -> Log.ERROR
        }
    }
}
