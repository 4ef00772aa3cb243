/*
 * Checks a downloaded file against an expected MD5 string as an RxJava map step. It passes the
 * file through on a match and throws ActionException on a mismatch or a missing file, and an empty
 * expected value skips the check.
 */
package com.zenbedex.middleware.util

import android.text.TextUtils
import cn.belnorex.logger.LoggerFacade
import com.zenbedex.base.util.ZipUtil
import com.zenbedex.middleware.http.action.ActionException
import io.reactivex.functions.Function
import java.io.File

internal class FileMd5Checker<T : Any, R>(private val expectMD5: String) : Function<T, R> {

    @Throws(Exception::class)
    fun verifyMd5(targetFile: File): File {
        if (TextUtils.isEmpty(expectMD5)) {
            LoggerFacade.verbose("expectMD5 is empty, return download file without checking MD5")
            return targetFile
        }
        if (targetFile.exists()) {
            val md5 = ZipUtil.readFileToString(targetFile)
            if (expectMD5 == md5) {
                return targetFile
            } else {
                val errorMessage = "download failed, md5 doesn't match ,expectMd5 = " + expectMD5 + ", localMd5=" + md5
                throw ActionException(errorMessage)
            }
        } else {
            throw ActionException("downloaded file md5 is null")
        }
    }

    @Throws(Exception::class)
    override fun apply(t: T): R {
        val file = t as File
        return verifyMd5(file) as R
    }
}
