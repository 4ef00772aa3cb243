package com.zenbedex.base.debug

import com.zenbedex.base.buildinfo.BuildConfig

/**
 * Feature flags of the app. Debug mode follows the build; the other features are on.
 * The flags hold no state, so Java reads them through the static `instance` (e.g.
 * `DebugFlags.instance.isShareEnabled()`).
 */
open class BaseConfig {

    /** Turns on the signature check, Touch ID rows and adding positions to the portfolio. */
    @get:JvmName("isEnabled")
    val enabled: Boolean
        get() = true

    fun isDebugMode(): Boolean = BuildConfig.isDebug()

    fun isPositionEnabled(): Boolean = true

    fun isShareEnabled(): Boolean = true

    companion object {
        @JvmField
        val instance = BaseConfig()
    }
}
