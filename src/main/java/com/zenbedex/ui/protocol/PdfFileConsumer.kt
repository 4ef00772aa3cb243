/*
 * Takes the ready protocol file, hides the loading layout, enables the sign button, and loads the
 * file into the PDF view. PdfPageListener then writes each page change back to
 * activity.currentPage. currentPage is reset to 0 before defaultPage reads it, so each newly
 * loaded file opens on its first page rather than the last page viewed.
 */
package com.zenbedex.ui.protocol

import android.net.Uri
import android.widget.Button
import cn.belnorex.logger.LoggerFacade
import cn.belnorex.ui.core.FailedLoadingEmptyLayout
import com.zenbedex.R
import com.zenbedex.widget.pdf.PDFView
import io.reactivex.functions.Consumer
import java.io.File

class PdfFileConsumer(internal val activity: ProtocolSignActivity) : Consumer<File> {

    override fun accept(file: File) {
        activity.findViewById<FailedLoadingEmptyLayout>(R.id.flel_sign_protocol_loading).hideLoading()
        activity.findViewById<Button>(R.id.btn_protocol_sign).isEnabled = true
        LoggerFacade.info("download protocol is succeed")
        activity.currentPage = 0
        activity.findViewById<PDFView>(R.id.pdf_protocol).fromUri(Uri.fromFile(file))
                .defaultPage(activity.currentPage)
                .onPageChange(PdfPageListener(this))
                .enableSwipe(true)
                .onLoad(PdfLoadListener(this))
                .spacing(8)
                .load()
    }

}
