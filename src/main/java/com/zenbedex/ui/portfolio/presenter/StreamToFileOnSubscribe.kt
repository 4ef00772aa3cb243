/*
 * Writes a stream into the target file when subscribed and emits that file, or an ActionException
 * if saving fails.
 */
package com.zenbedex.ui.portfolio.presenter

import cn.belnorex.utils.file.FileUtils
import com.zenbedex.middleware.http.action.ActionException
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import java.io.File
import java.io.InputStream

internal class StreamToFileOnSubscribe(private val inputStream: InputStream?, private val file: File) : SingleOnSubscribe<File> {

    @Throws(Exception::class)
    override fun subscribe(emitter: SingleEmitter<File>) {
        // A null stream and a false result from writeStreamToFile raise the same error, so callers
        // can't tell them apart.
        if (inputStream != null && FileUtils.writeStreamToFile(file, inputStream)) {
            emitter.onSuccess(file)
        } else {
            emitter.onError(ActionException("ocr save file is failed"))
        }
    }
}
