/*
 * Handles a failed OCR request by logging the error and switching the activity to its failure
 * view.
 */
package com.zenbedex.ui.portfolio

import cn.belnorex.logger.LoggerFacade
import io.reactivex.functions.Consumer

internal class OcrErrorConsumer(private val activity: PhotoRecognitionActivity) : Consumer<Throwable> {

    override fun accept(error: Throwable?) {
        LoggerFacade.error("get ocr result failed, error = " + error)
        activity.showFailView()
    }
}
