/*
 * Consumes the (read, total) pairs from the download. Each pair updates the manager's progress bar
 * and its ratio text. An error logs and shows the manager's error dialog, and completion hands the
 * target file and name to verifyAndInstall.
 */
package com.zenbedex.helper

import android.content.Context
import android.util.Pair
import android.widget.ProgressBar

import cn.belnorex.logger.LoggerFacade

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.io.File

class DownloadProgressObserver(
    private val appUpdateManager: AppUpdateManager,
    private val context: Context,
    private val targeFile: File,
    private val name: String
) : Observer<Pair<Int, Int>> {
    override fun onSubscribe(disposable: Disposable) {}
    override fun onNext(procressPair: Pair<Int, Int>) {
        appUpdateManager.progressBar?.let {
            // The percentage is computed in floats and truncated, so (2048, 8192) gives 25.
            it.progress = (procressPair.first.toFloat() / procressPair.second.toFloat()
                    * 100).toInt()
        } ?: throw NullPointerException()
        appUpdateManager.mProgressRatio.text = procressPair.first.toString() + " / " + procressPair.second
    }

    override fun onError(throwable: Throwable) {
        LoggerFacade.error("fail to download apk file, error = $throwable")
        appUpdateManager.showErrorDialog(context)
    }

    override fun onComplete() {
        LoggerFacade.info("download apk file succeed")
        appUpdateManager.verifyAndInstall(context, targeFile, name)
    }
}
