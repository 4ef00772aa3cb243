/*
 * Turns a saved image file into security info by passing its absolute path to the presenter's OCR
 * recognizer, then chaining the recognized stock codes into SecurityInfoFetcher for a market
 * lookup.
 */
package com.zenbedex.ui.portfolio.presenter

import com.zenbedex.http.model.market.SecurityBasicInfo
import io.reactivex.Single
import io.reactivex.functions.Function
import java.io.File

internal class OcrRecognizeMapper(private val presenter: PortfolioOcrPresenter) : Function<File, Single<List<SecurityBasicInfo>>> {

    @Throws(Exception::class)
    override fun apply(file: File): Single<List<SecurityBasicInfo>> {
        val absolutePath = file.absolutePath
        return presenter.recognizer.recognizeStocks(absolutePath)
            .flatMap(SecurityInfoFetcher.instance)
    }
}
