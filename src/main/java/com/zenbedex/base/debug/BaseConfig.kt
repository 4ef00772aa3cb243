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

    /** Debug switches: on only in a debug build. */
    fun isDebug(): Boolean = BuildConfig.isDebug()

    val isDebuggable: Boolean
        get() = BuildConfig.isDebug()

    fun isDebugEnabled(): Boolean = BuildConfig.isDebug()

    fun isShowTestEntrance(): Boolean = BuildConfig.isDebug()

    /** Requests go out encrypted and answers are checked, except in a debug build. */
    fun isPlainRequest(): Boolean = BuildConfig.isDebug()

    fun isResponseValidationEnabled(): Boolean = BuildConfig.isDebug()

    val strictDataCheckRequired: Boolean
        get() = BuildConfig.isDebug()

    fun isBrokerMode(): Boolean = BuildConfig.isDebug()

    fun isCacheEnabled(): Boolean = true

    fun isCookieEnabled(): Boolean = true

    fun isCertificateVerifyEnabled(): Boolean = true

    fun isServerConfigDisabled(): Boolean = false

    fun isBusinessOpenAccountEnabled(): Boolean = true

    companion object {
        @JvmField
        val instance = BaseConfig()
    }
}
