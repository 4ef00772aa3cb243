/*
 * Link text that opens the terms-of-sale PDF for the current currency and app language in
 * PDFActivity under the given title. It draws itself in the link colour without an underline.
 */
package com.zenbedex.ui.personal.assets

import android.net.Uri
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import cn.belnorex.logger.LoggerFacade
import com.zenbedex.middleware.manager.AppConfigManager
import com.zenbedex.ui.PDFActivity
import com.zenbedex.widget.pdf.PdfFileHelper
import java.io.IOException

class TermsOfSaleSpan(private val activity: BindSettlementAccountActivity, private val title: String) : ClickableSpan() {

    override fun onClick(widget: View) {
        val config = AppConfigManager.getInstance()
        val lang = config.localeCode
        // Any currencyType other than exactly "USD" selects the RMB document.
        val isUsd = ("USD" == activity.currencyType)
        // "en" and "zh-hant" have their own files, and every other locale code falls back to
        // zh-hans; for example localeCode "ja" with currency "USD" gives
        // protocols/usd_terms_of_sale_zh-hans.pdf.
        val path = when (lang) {
            "en" -> if (isUsd) "protocols/usd_terms_of_sale_en.pdf" else "protocols/rmb_terms_of_sale_en.pdf"
            "zh-hant" -> if (isUsd) "protocols/usd_terms_of_sale_zh-hant.pdf" else "protocols/rmb_terms_of_sale_zh-hant.pdf"
            else -> if (isUsd) "protocols/usd_terms_of_sale_zh-hans.pdf" else "protocols/rmb_terms_of_sale_zh-hans.pdf"
        }

        // An IOException in this block is only logged, so no screen opens and the user sees no
        // message.
        try {
            val uri = Uri.fromFile(PdfFileHelper.getAssetFile(activity.self(), path))
            PDFActivity.startWithTitle(activity.self(), uri, title)

            LoggerFacade.info("open ${activity.currencyType} terms of sale pdf successfully, lang = $lang")
        } catch (e: IOException) {
            LoggerFacade.error("open ${activity.currencyType} terms of sale pdf failed, lang = $lang, throwable is $e")
        }
    }

    /**
     * Keeps the link colour but drops the underline that ClickableSpan draws by default.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.color = ds.linkColor
        ds.isUnderlineText = false
    }
}
