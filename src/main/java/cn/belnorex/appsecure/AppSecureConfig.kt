/*
 * Holds the application context and settings for the appsecure code. init must run before
 * getContext, or the lateinit field throws.
 */
package cn.belnorex.appsecure

import android.annotation.SuppressLint
import android.content.Context
import cn.belnorex.logger.Logger

@SuppressLint("StaticFieldLeak")
object AppSecureConfig {
    private lateinit var context: android.content.Context

    private var debugEnabled = false

    @JvmStatic
    fun init(context: Context) = apply {
        // Keeps only the application context, so this static field holds no activity.
        this.context = context.applicationContext
    }

    fun setDebug(b: Boolean) = apply {
        this.debugEnabled = b
    }

    fun setLogger(logger: Logger) = apply {
        AppLogger.logger = logger
    }

    fun getContext() = context

}
