/*
 * Receives the recognized securities for the photo at uri and hands them to the activity. An empty
 * list shows the empty state; otherwise each SecurityBasicInfo is wrapped in a SecurityWrapper for
 * display.
 */
package com.zenbedex.ui.portfolio

import android.net.Uri
import cn.belnorex.logger.LoggerFacade
import com.zenbedex.http.model.market.SecurityBasicInfo
import io.reactivex.functions.Consumer

internal class OcrResultConsumer(private val activity: PhotoRecognitionActivity, private val uri: Uri) : Consumer<List<SecurityBasicInfo>> {

    override fun accept(result: List<SecurityBasicInfo>) {
        LoggerFacade.info("get ocr result succeed")
        if (result.isEmpty()) {
            activity.showEmptyState(uri)
        }
        else {
            activity.showResults(uri, result.map {
                PhotoRecognitionActivity.SecurityWrapper(it.securityCode, it.marketCode, it.securityType, it.securityName)
            })
        }
    }
}
