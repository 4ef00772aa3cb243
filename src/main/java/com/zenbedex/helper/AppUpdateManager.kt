/*
 * Checks for an app update and applies it. checkUpdate fetches update info off the main thread and
 * passes it to UpdateCheckConsumer on the main thread. showUpdateDialog then offers the update,
 * and showProgressDialog either installs an APK already downloaded whose MD5 matches or downloads
 * a new one. Download results come back through verifyAndInstall and showErrorDialog. updateInfo
 * must be set before any dialog, download or version method runs, and isVersionTooLow decides
 * whether the update is forced, which removes the cancel choices everywhere.
 */
package com.zenbedex.helper

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import cn.belnorex.logger.LoggerFacade
import cn.belnorex.utils.file.FileUtils
import com.zenbedex.R

import com.zenbedex.http.model.misc.UpdateInfoResp
import com.zenbedex.middleware.http.ProviderHolder
import com.zenbedex.middleware.http.config.AppUrlManager
import com.zenbedex.middleware.manager.AppConfigManager
import com.zenbedex.widget.dialog.UpdateDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.util.concurrent.TimeUnit

class AppUpdateManager {

    /**
     * Must be assigned before showUpdateDialog, showProgressDialog or isVersionTooLow is called;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    internal lateinit var updateInfo: UpdateInfoResp

    /**
     * Null until isVersionTooLow first runs; afterwards it keeps that result for this instance, so
     * a later change to updateInfo does not alter it.
     */
    private var isVersionTooLowCache: Boolean? = null
    private var updateDialog: UpdateDialog? = null
    private var progressDialog: AlertDialog? = null
    internal var progressBar: ProgressBar? = null
    @Suppress("LateinitUsage")
    internal lateinit var mProgressRatio: TextView
    internal var cancelable: Boolean = false

    private val updateApiPath = "/v1/cms/majapp/config/android_update"

    fun checkUpdate(context: Context) {
        val appUrlManager = AppUrlManager.getInstance()
        val url = "${appUrlManager.cmsUrl}$updateApiPath"
        LoggerFacade.debug("check version url: $url")
        // Check update
        ProviderHolder.cmsProvider.getUpdateInfo()
            .subscribeOn(Schedulers.io())
            .filter(UpdateSuccessFilter)
            .map(UpdateInfoExtractor)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(UpdateCheckConsumer(this, context), UpdateErrorConsumer)
    }

    /**
     * Uses the title and message for the header language, and falls back to the top-level ones for
     * any other language.
     */
    internal fun showUpdateDialog(context: Context) {
        var title = updateInfo.title
        var updateMsg = updateInfo.msg
        when (AppConfigManager.getInstance().headerLanguage) {
            "en" -> {
                title = updateInfo.info.en.title
                updateMsg = updateInfo.info.en.msg
            }
            "zh-hans" -> {
                title = updateInfo.info.hans.title
                updateMsg = updateInfo.info.hans.msg
            }
            "zh-hant" -> {
                title = updateInfo.info.hant.title
                updateMsg = updateInfo.info.hant.msg
            }
        }
        updateDialog = UpdateDialog(context, title, updateMsg).apply {
            setPositiveClickListener(UpdateViewClickListener(this@AppUpdateManager, context))
        }
        // A forced update gets a dialog with no negative button, shown through suspend(); an
        // optional one keeps the negative button and is queued with enqueue().
        if (isVersionTooLow()) {
            updateDialog!!.setNegativeHidden(true)
            updateDialog!!.suspend()
        } else {
            updateDialog!!.setNegativeHidden(false)
            updateDialog!!.enqueue()
        }
    }

    internal fun showProgressDialog(context: Context) {
        // The update dialog is released here only for an optional update; a forced one is left as
        // it is.
        if (!isVersionTooLow()) {
            if (updateDialog != null) {
                updateDialog!!.release()
            }
        }
        val update = View.inflate(context, R.layout.update_progress, null)
        progressBar = update.findViewById(R.id.update_progress)
        mProgressRatio = update.findViewById(R.id.progressRatio)
        val builder = AlertDialog.Builder(context)
                .setTitle(R.string.soft_updating)
                .setView(update)
                .setCancelable(false)

        builder.setNegativeButton(R.string.cancel, UpdateDialogClickListener(this@AppUpdateManager))

        progressDialog = builder.create()
        progressDialog!!.show()

        val url = updateInfo.appUrl
        val md5 = updateInfo.apkMD5
        downloadOrInstall(context, url, md5)
    }

    private fun downloadOrInstall(context: Context, url: String, md5: String) {
        // Returns without downloading or installing when external storage is not mounted.
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) return
        // The file is named appName-versionName.apk, for example app-1.3.0.apk, so each version
        // gets its own file.
        val targetFile = FileUtils.getShareUtilityFile(context, "${updateInfo.appName}-${updateInfo.versionName}.apk")
        // fileMd5 returns null for a missing file, so the comparison fails and a download starts;
        // a matching earlier download is installed without downloading again.
        if (md5.equals(fileMd5(targetFile), ignoreCase = true)) {
            installApk(context, targetFile)
        } else {
            downloadApk(context, targetFile, url, md5)
        }
    }

    private fun downloadApk(context: Context, targetFile: File, url: String, md5: String) {
        // sample keeps at most one progress emission per 200 ms, so the main thread updates
        // progress at most five times a second.
        Observable.create(ApkDownloader(this@AppUpdateManager, url, targetFile))
            .sample(200, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DownloadProgressObserver(this@AppUpdateManager, context, targetFile, md5))
    }

    /**
     * Checks the downloaded file against the expected MD5 again and installs it only on a match;
     * otherwise it shows the retry dialog.
     */
    internal fun verifyAndInstall(context: Context, targetFile: File, md5: String) {
        if (md5.equals(fileMd5(targetFile), ignoreCase = true)) {
            installApk(context, targetFile)
        } else {
            showErrorDialog(context)
        }
    }

    /**
     * Reads the file in 8 KB chunks so a large APK is never held in memory; returns null when the
     * path is not a regular file or reading fails.
     */
    private fun fileMd5(file: File): String? {
        if (!file.isFile) return null
        return try {
            val digest = MessageDigest.getInstance("MD5")
            file.inputStream().use { input ->
                val buffer = ByteArray(8192)
                var read = input.read(buffer)
                while (read != -1) {
                    digest.update(buffer, 0, read)
                    read = input.read(buffer)
                }
            }
            // Writes each of the 16 digest bytes as two lowercase hex digits, giving 32
            // characters; callers compare ignoring case.
            digest.digest().joinToString("") { "%02x".format(it) }
        } catch (e: IOException) {
            null
        }
    }

    private fun installApk(context: Context, targetFile: File) {
        // Requires progressDialog to be set, which showProgressDialog does before any install
        // path.
        progressDialog!!.dismiss()
        if (!targetFile.exists()) {
            return
        }

        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the installer, and the read-URI
        // grant lets the installer open the file URI.
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val fileUri = FileUtils.getUriForFile(context, targetFile)
        intent.setDataAndType(fileUri, "application/vnd.android.package-archive")
        context.startActivity(intent)
    }

    internal fun showErrorDialog(context: Context) {
        progressDialog?.dismiss()
        val builder = AlertDialog.Builder(context).setCancelable(false)
            .setPositiveButton(context.getString(R.string.reStartDownLoad), StartUpdateClickListener(this@AppUpdateManager, context))
            .setTitle(context.getString(R.string.failed_download))

        // Only an optional update lets the user cancel or dismiss the error dialog; a forced one
        // leaves retry as the only button.
        if (!isVersionTooLow()) {
            builder.setCancelable(true)
                .setNegativeButton(R.string.cancel, ExitDialogClickListener)
        }
        builder.show()
    }

    /**
     * Compares the built-in minimum "1.2.0" with the server's minSupportVersion, and is true when
     * the server requires a higher version.
     */
    internal fun isVersionTooLow(): Boolean {

        if (isVersionTooLowCache == null) {

            val miniVersion = "1.2.0".split(".")
            val miniVersionByServer = updateInfo.minSupportVersion.split(".")

            // Versions are packed as major * 65536 + minor * 256 + patch
            val miniVersionInt = miniVersion[0].toInt() * 256 * 256 + miniVersion[1].toInt() * 256 + miniVersion[2].toInt()
            // For example, "1.2.0" packs to 65536 + 512 + 0 = 66048 and "1.3.1" to 65536 + 768 + 1
            // = 66305, so that update is forced. The order holds only while minor and patch stay
            // below 256, and each version needs at least three numeric dot parts or parsing
            // throws.
            val serverVersionInt = miniVersionByServer[0].toInt() * 256 * 256 + miniVersionByServer[1].toInt() * 256 + miniVersionByServer[2].toInt()

            isVersionTooLowCache = miniVersionInt < serverVersionInt

            LoggerFacade.info("local version: $miniVersionInt, server min support version: $serverVersionInt")
        }

        return isVersionTooLowCache!!
    }
}
