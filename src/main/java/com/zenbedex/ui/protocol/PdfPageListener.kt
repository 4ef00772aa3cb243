package com.zenbedex.ui.protocol

import com.zenbedex.widget.pdf.OnPageChangeListener

class PdfPageListener constructor(private val outer: PdfFileConsumer) : OnPageChangeListener {

    override fun onPageChanged(page: Int, pageCount: Int) {
        // Records the page now shown as the activity's current page.
        outer.activity.currentPage = page
    }

}
