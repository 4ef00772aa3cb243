/*
 * Downloads a URL through the shared file provider and streams the response body into a local file
 * on the IO scheduler, then emits that file. writeResponseBodyToDisk copies the body in 4096-byte
 * chunks, and an IOException is logged and rethrown so the failure reaches the caller.
 */
package com.zenbedex.middleware.http.wrapper

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.middleware.http.ProviderHolder
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object FileDownloader {

    /**
     * Static entry that lets callers outside this object reach the private writer; it returns the
     * same file it was given.
     */
    @JvmStatic
    fun writeResponseBody(o: FileDownloader, file: File, body: ResponseBody): File {
        o.writeResponseBodyToDisk(file, body)
        return file
    }

    /**
     * 下载 [url] 并写入 [file]
     */
    @JvmStatic
    fun download(url:String, file:File): Observable<File> {
        // subscribeOn moves both the download and the mapping step onto the IO thread pool, and
        // toObservable turns the provider's result into an Observable.
        return ProviderHolder.fileProvider.downloadFile(url).map(ResponseBodyToFile(file))
            .subscribeOn(Schedulers.io()).toObservable()
    }

    /**
     * 执行写入文件，并将文件返回
     */
    private fun writeResponseBodyToDisk(
        file: File,
        body: ResponseBody
    ): File {
        try {
            body.byteStream().use { inputStream ->
                FileOutputStream(file).use { outputStream ->
                    val fileReader = ByteArray(4096)

                    // Copies until read returns -1 at end of stream; each write uses only the read
                    // count, so a short last chunk of, say, 100 bytes writes just those 100 bytes.
                    while (true) {
                        val read = inputStream.read(fileReader)

                        if (read == -1) {
                            break
                        }

                        outputStream.write(fileReader, 0, read)
                    }

                    outputStream.flush()
                    outputStream.close()
                }
            }

            return file
        } catch (e: IOException) {
            LoggerFacade.error("fail to writeResponseBodyToDisk with " + e)
            // Rethrown after logging, so the caller's stream fails instead of emitting the file.
            throw e
        }

    }
}
