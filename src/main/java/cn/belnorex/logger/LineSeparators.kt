/*
 * Shared line-break pattern and the platform line separator, with a "\n" fallback.
 */
package cn.belnorex.logger

object LineSeparators {
    val lineBreakRegex = Regex("\\r?\\n")
    val lineSeparator: String = System.getProperty("line.separator") ?: "\n"
}
