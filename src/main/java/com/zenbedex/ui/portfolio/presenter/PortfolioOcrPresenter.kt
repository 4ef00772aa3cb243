/*
 * Runs portfolio OCR import: it copies an image stream into a file, recognizes stock codes from
 * that file, then fetches the matching security info.
 */
package com.zenbedex.ui.portfolio.presenter

import com.zenbedex.http.model.market.SecurityBasicInfo
import com.zenbedex.ui.portfolio.ocr.OcrClient
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.InputStream

class PortfolioOcrPresenter {
  internal val recognizer : OcrClient = OcrClient()
  fun recognize(file : File, inputStream: InputStream?) : Observable<List<SecurityBasicInfo>> {
    // Nothing runs until subscription; the stream copy runs on the io scheduler and results arrive
    // on the main thread, so a failed save reaches the subscriber as onError.
    return Single.create<File>(StreamToFileOnSubscribe(inputStream, file))
      .flatMap(OcrRecognizeMapper(this))
      .toObservable()
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
  }
}
