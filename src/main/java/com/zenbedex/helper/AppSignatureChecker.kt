package com.zenbedex.helper

import android.content.Context
import cn.belnorex.appsecure.SignatureChecker
import com.zenbedex.base.buildinfo.BuildConfig as BaseBuildConfig
import com.zenbedex.base.debug.DebugFlags

object AppSignatureChecker {

    /**
     * Returns true when the signature check is enabled and the signature of the App does not match.
     */
    @JvmStatic
    fun isSignatureInvalid(context: Context): Boolean {

        if (DebugFlags.enabled) {
            val expectedSignature = BaseBuildConfig.getSignatureHash()
            if (!SignatureChecker.verifySignature(context, expectedSignature)) {
                return true
            }
        }

        return false
    }
}
