/*
 * Starts a log upload. It gathers the log files and a temporary zip target, and reports failure
 * through the listener right away when either is missing. Otherwise it posts a LogUploadTask,
 * which zips the files, uploads them and reports the result later.
 */
package com.zenbedex.helper

import android.content.Context
import cn.belnorex.logger.LoggerFacade
import com.zenbedex.reportlibrary.util.SimpleAsyncTask

/**
 * <p>用以日志上传的帮助类。
 *
 * <p>该类提供了一个通过上传的三要素（通道号、上传地址、客户号）
 * 来上传日志的接口 [uploadLog]。
 *
 * <p>进行一次日志上传时，会先将全部的日志文件打包处理（zip），
 * 并异步地上传至给定的上传地址。上传结束后，压缩包会被删除。
 *
 * @see uploadLog
 */
object LogUploadHelper {
    /**
     * <p>根据给定的通道号、上传地址、客户号来上传日志。
     *
     * <p>上传结束后，通过 [reportListener] 监听上传结果（成功或失败）。
     */
    @JvmStatic
    fun uploadLog(
        context: Context,
        channel: String, uploadUrl: String, uin: String,
        reportListener: ReportListener
    ) {
        val logFiles = LogFileHelper.listLogFiles(context)
        val logZip = LogFileHelper.createTempLogZip(context)
        // When both checks fail, the no-files message wins, and onFailure runs right away on the
        // caller's thread.
        if (logFiles.isEmpty() || logZip == null) {
            val msg = if (logFiles.isEmpty()) "have no log file to upload"
            else "create zip file failed"
            LoggerFacade.verbose(msg)
            reportListener.onFailure(msg)
            return
        }

        LoggerFacade.info("start to upload log file")
        val uploadTask = LogUploadTask(
            logFiles, logZip, uploadUrl, uin,
            context, channel, reportListener
        )
        // Zipping, uploading and zip cleanup all happen inside the task; this method returns as
        // soon as the task is posted.
        SimpleAsyncTask.post(uploadTask)
    }

    /**
     * 日志上传结果监听器。
     */
    interface ReportListener {
        /**
         * <p>成功上传的回调函数。
         * */
        fun onSuccess(fileSize: String)

        /**
         * <p>上传失败的回调函数。
         */
        fun onFailure(error: String)
    }
}
