/*
 * Maps a target File to an Observable: an existing file is emitted at once, otherwise
 * FileDownloader.download fetches the model's protocolUrl into that file.
 */
package com.zenbedex.ui.protocol

import com.zenbedex.middleware.http.wrapper.FileDownloader
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.io.File

class FileDownloadMapper constructor(private val model: ProtocolModel) : Function<File, Observable<File>> {

    override fun apply(file: File): Observable<File> {
        return if (file.exists()) {
            Observable.just(file)
        } else {
            FileDownloader.download(model.protocolUrl, file)
        }
    }

}
