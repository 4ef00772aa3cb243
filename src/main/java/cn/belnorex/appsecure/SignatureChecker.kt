/*
 * Hashes the app's first signing certificate with MD5 and hex-encodes the result, so
 * verifySignature can compare it with an expected string.
 */
package cn.belnorex.appsecure

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import cn.belnorex.utils.HexUtils
import cn.belnorex.utils.crypto.Md5Utils

object SignatureChecker {
    @JvmStatic
    fun verifySignature(context: Context, md5Str: String): Boolean {
        // Needs an exact string match. A null digest from a failed lookup never equals the
        // argument, so it yields false.
        return md5Str == getSignatureMd5(context)
    }

    @JvmStatic
    fun getSignatureMd5(context: Context): String? {
        try {
            val packageManager = context.packageManager
            val packageInfo =
                packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
            // Only the first signature is hashed. A null or empty array throws, and the method
            // returns null.
            val sign: Signature = packageInfo.signatures!![0]
            val md5Byte = Md5Utils.md5(sign.toByteArray())
            return HexUtils.encodeHex(md5Byte)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }


}
