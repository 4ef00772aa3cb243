/*
 * Fetches a file into a target path, or reuses an existing copy when its stored value matches an
 * expected MD5 string. download compares the value that ZipUtil.readFileToString gives for the
 * target file against the expected one. It then either returns the file at once or calls
 * downloadFile. The downloadFile result passes through FileMd5Checker, so a mismatched download
 * ends the Observable with an ActionException.
 */
package com.zenbedex.middleware.util

import android.text.TextUtils
import cn.belnorex.logger.LoggerFacade
import com.zenbedex.base.util.ZipUtil
import com.zenbedex.middleware.http.action.ActionException
import com.zenbedex.middleware.http.wrapper.FileDownloader as FileWrapper
import io.reactivex.Observable
import java.io.File

class FileDownloader {
    companion object {
        @JvmStatic
        fun isFileValid(targetFile: File, fileMd5: String): Boolean {
            if (TextUtils.isEmpty(fileMd5)) {
                return targetFile.exists()
            }

            if (!targetFile.exists()) {
                return false
            }

            val localMD5 = ZipUtil.readFileToString(targetFile)
            return fileMd5 == localMD5
        }

        /**
         * Returns the local file when its MD5 already matches, otherwise downloads it again.
         */
        @JvmStatic
        fun download(url: String, targetFile: File, fileMd5: String): Observable<File> {
            if (TextUtils.isEmpty(url)) {
                return Observable.error(ActionException("download url is empty"))
            }

            // An empty local value triggers a download. A non-empty one is kept unless a non-empty
            // expected value differs from it, so with no expected MD5 any existing local value is
            // accepted.
            val localMD5 = ZipUtil.readFileToString(targetFile)
            if (TextUtils.isEmpty(localMD5)) {
                LoggerFacade.info("local file md5 is empty, it means file doesn't exist , start to download $url")
                return downloadFile(url, targetFile, fileMd5)
            } else {
                if (!TextUtils.isEmpty(fileMd5) && localMD5 != fileMd5) {
                    LoggerFacade.info("current file MD5 =$localMD5 doesn't match expectMD5=$fileMd5, so current file may be broken, start to download $url")
                    return downloadFile(url, targetFile, fileMd5)
                } else {
                    LoggerFacade.info("url = $url has already downloaded fileMD5=$fileMd5, just return $targetFile")
                    return Observable.just<File>(targetFile)
                }
            }
        }

        /**
         * Unlike download, this always fetches the file again, and the map step verifies the new
         * file against fileMd5.
         */
        fun downloadFile(url: String, targetFile: File, fileMd5: String): Observable<File> {
            if (TextUtils.isEmpty(url)) {
                return Observable.error(ActionException("download url is empty"))
            }
            return FileWrapper.download(url, targetFile)
                .map(FileMd5Checker<File, File>(fileMd5))
        }


    }

}
