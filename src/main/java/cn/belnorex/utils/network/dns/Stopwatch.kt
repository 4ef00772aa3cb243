/*
 * Measures wall-clock milliseconds since construction or the last reset, read with
 * System.currentTimeMillis.
 */
package cn.belnorex.utils.network.dns

/**
 * description: 秒表，记录DNS解析启始和停止时间的间隔
 *
 */
class Stopwatch {

    private var startTime: Long = 0

    init {
        startTime = System.currentTimeMillis()
    }

    fun getElapsedMillis(): Long {
        return System.currentTimeMillis() - startTime
    }

    fun reset() {
        startTime = System.currentTimeMillis()
    }

}
