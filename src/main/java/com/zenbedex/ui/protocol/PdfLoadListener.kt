/*
 * Load-complete callback for the protocol PDF view; it reads the view's documentMeta and keeps no
 * result.
 */
package com.zenbedex.ui.protocol

import com.zenbedex.R
import com.zenbedex.widget.pdf.OnLoadCompleteListener
import com.zenbedex.widget.pdf.PDFView

class PdfLoadListener constructor(private val outer: PdfFileConsumer) : OnLoadCompleteListener {

    override fun onLoadComplete(pages: Int) {
        outer.activity.findViewById<PDFView>(R.id.pdf_protocol).documentMeta
    }

}
