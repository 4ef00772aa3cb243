package com.zenbedex.ui.portfolio.ocr

import io.reactivex.functions.Function

/**
 * Flattens the codes from every item, in response order. code and msg are not consulted.
 */
internal object OcrResultMapper: Function<OcrClient.OCRResult, List<String>> {

    override fun apply(ocrResult: OcrClient.OCRResult): List<String> {
        val result = mutableListOf<String>()
        ocrResult.items!!.forEach {
            result.addAll(it.extractStockCodes())
        }
        return result
    }
}
