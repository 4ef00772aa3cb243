/*
 * Styles the biometrics agreement phrase as a link and, on tap, opens a bundled PDF chosen by the
 * header language from AppConfigManager. PdfFileHelper turns the asset path into a file, and
 * PDFActivity shows that file's URI under the given page title.
 */
package com.zenbedex.ui.personal.account

import android.net.Uri
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import cn.belnorex.logger.LoggerFacade
import com.zenbedex.middleware.manager.AppConfigManager
import com.zenbedex.ui.PDFActivity
import com.zenbedex.widget.pdf.PdfFileHelper
import java.io.IOException

// 服务协议文字样式
class AgreementSpan(val activity: LoginVerifyActivity, val pageTitle: String) : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        // Link color without the underline, so the phrase reads as a link in plain style.
        ds.color = ds.linkColor
        ds.isUnderlineText = false
    }

    override fun onClick(widget: View) {
        val realDesiredLanguage = AppConfigManager.getInstance().headerLanguage
        try {
            // Simplified Chinese is the default for any language other than "zh-hant" or "en",
            // null included.
            var agreementPdfAssetPath = "protocols/biometrics_service_agreement_zh-hans.pdf"

            if ("zh-hant" == realDesiredLanguage) {
                agreementPdfAssetPath = "protocols/biometrics_service_agreement_zh-hant.pdf"
            } else if ("en" == realDesiredLanguage) {
                agreementPdfAssetPath = "protocols/biometrics_service_agreement_en.pdf"
            }

            val pdfUri: Uri =
                Uri.fromFile(PdfFileHelper.getAssetFile(activity.self(), agreementPdfAssetPath))
            PDFActivity.startWithTitle(
                activity.self(),
                pdfUri,
                pageTitle
            )
            LoggerFacade.info("open biometrics_service_agreement pdf successfully, realDesiredLanguage is $realDesiredLanguage")
        } catch (throwable: IOException) {
            LoggerFacade.error("open biometrics_service_agreement pdf failed, realDesiredLanguage is $realDesiredLanguage, throwable is $throwable")
        }
    }
}
