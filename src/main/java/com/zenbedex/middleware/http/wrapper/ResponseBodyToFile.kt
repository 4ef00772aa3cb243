/*
 * Writes a downloaded ResponseBody into the given file through FileDownloader, then emits that
 * same File once writing returns.
 */
package com.zenbedex.middleware.http.wrapper

import io.reactivex.functions.Function
import okhttp3.ResponseBody
import java.io.File

internal class ResponseBodyToFile(private val file: File) : Function<ResponseBody, File> {

    override fun apply(body: ResponseBody): File {
        FileDownloader.writeResponseBody(FileDownloader, file, body)
        return file
    }
}
