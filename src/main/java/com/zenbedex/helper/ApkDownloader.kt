/*
 * Streams a file from a URL into targeFile and reports progress through an RxJava emitter as pairs
 * of (bytes read so far, total length). Each chunk of up to 4096 bytes is written before the loop
 * checks appUpdateManager.cancelable, so setting that flag to true stops the download after the
 * current chunk. An IOException is logged and forwarded with onError unless the subscriber has
 * already disposed.
 */
package com.zenbedex.helper

import android.util.Pair

import cn.belnorex.logger.LoggerFacade

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class ApkDownloader(
    private val appUpdateManager: AppUpdateManager,
    private val url: String,
    private val targeFile: File
) : ObservableOnSubscribe<Pair<Int, Int>> {
    override fun subscribe(emitter: ObservableEmitter<Pair<Int, Int>>) {
        try {
            val uRL = URL(url)
            var currentSize = 0
            val httpURLConnection = uRL.openConnection() as HttpURLConnection
            httpURLConnection.connect()
            FileOutputStream(targeFile).use { fileOutputStream ->
                httpURLConnection.inputStream.use { inputStream ->
                    val buffer = ByteArray(4096)
                    // HttpURLConnection reports -1 here when the server sends no length, so the
                    // second value of every pair can be -1.
                    val totalSize = httpURLConnection.contentLength
                    do {
                        // A pair is emitted before the end check, so the final read of -1 emits
                        // one more pair with the full count: a 10000-byte body gives (4096,10000),
                        // (8192,10000), (10000,10000), then (10000,10000) again.
                        val read = inputStream.read(buffer)
                        if (read > 0) currentSize += read
                        val progress = Pair(currentSize, totalSize)
                        emitter.onNext(progress)
                        if (read <= 0) break
                        fileOutputStream.write(buffer, 0, read)
                    } while (!appUpdateManager.cancelable)
                    emitter.onComplete()
                }
            }
        } catch (e: IOException) {
            // An IOException is logged and emitted as an error.
            LoggerFacade.error("conn stream failed, error = $e")
            if (!emitter.isDisposed) emitter.onError(e)
        }
    }
}
