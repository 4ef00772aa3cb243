package com.zenbedex.ui.portfolio.ocr

import io.reactivex.functions.Function

/**
 * Flattens the codes from every item, in response order. code and msg are reported only when items is absent.
 */
internal object OcrResultMapper: Function<OcrClient.OCRResult, List<String>> {

    override fun apply(ocrResult: OcrClient.OCRResult): List<String> {
        val result = mutableListOf<String>()
        val items = ocrResult.items
                ?: throw IllegalStateException("OCR result has no items: code=${ocrResult.code}, msg=${ocrResult.msg}")
        items.forEach {
            result.addAll(it.extractStockCodes())
        }
        return result
    }
}
