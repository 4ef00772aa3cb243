/*
 * Serves as a SimpleAsyncTask callback. onCall zips the log files into the given zip file, posts
 * it with UploadConnectionConfig, and parses the JSON reply as Data<UploadFileResp>. onEnd turns
 * that result into a single listener callback and then clears the temporary zip. Its fields are
 * internal so that UploadConnectionConfig can read uin, context and channel for the request
 * headers.
 */
package com.zenbedex.helper

import android.content.Context
import android.text.format.Formatter
import cn.belnorex.logger.LoggerFacade
import cn.belnorex.utils.zip.ZipUtils
import com.zenbedex.base.util.JsonUtil
import com.zenbedex.http.model.Data
import com.zenbedex.http.model.misc.UploadFileResp
import com.zenbedex.reportlibrary.util.SimpleAsyncTask
import com.zenbedex.reportlibrary.util.SimpleHttpUtils
import java.io.File
import java.io.IOException

/**
 * 用以处理日志文件上传的异步任务。
 *
 * <p>该任务会完成日志文件的压缩，然后进行上传。
 * 上传结束后会清理掉先前创建的日志压缩包。
 */
class LogUploadTask internal constructor(
    internal val logFiles: List<File>,
    internal val zipFile: File,
    internal val uploadUrl: String,
    internal val uin: String,
    internal val appContext: Context,
    internal val channel: String,
    internal val reportListener: LogUploadHelper.ReportListener
) : SimpleAsyncTask.Callback<Data<UploadFileResp>>() {
    override fun onCall(): Data<UploadFileResp>? {
        try {
            // An IOException returns null, which onEnd reports as a failure with an empty message.
            ZipUtils.zip(logFiles, zipFile)
        } catch (e: IOException) {
            LoggerFacade.verbose("zip log file failed, $e")
            return null
        }


        val json = SimpleHttpUtils.postLog(
            uploadUrl, uin, zipFile,
            appContext, channel,
            UploadConnectionConfig(this)
        )
        val typeToken = UploadFileRespTypeToken()
        // The TypeToken subclass carries the full generic type Data<UploadFileResp> for parsing,
        // and the cast itself is unchecked.
        return JsonUtil.fromJson(json, typeToken.type) as Data<UploadFileResp>?
    }

    override fun onEnd(data: Data<UploadFileResp>?) {
        if (data == null) {
            reportListener.onFailure("")
        } else if (data.isSuccess) {
            // 使用系统 API 获取文件大小，
            // 转为类似于 25M 这种人性化的字符
            val fileSizeString = Formatter.formatFileSize(appContext, zipFile.length())
            LoggerFacade.info("upload report log success, size = $fileSizeString")
            reportListener.onSuccess(fileSizeString)
        } else {
            LoggerFacade.error("upload report log fail, error = " + data.strictMsg)
            // A null server error is passed on as an empty string, so listeners never receive
            // null.
            reportListener.onFailure(data.error ?: "")
        }

        // Runs after every branch, including null data, so the zip is removed after both success
        // and failure.
        LogFileHelper.clearLogZip(appContext)
    }
}
