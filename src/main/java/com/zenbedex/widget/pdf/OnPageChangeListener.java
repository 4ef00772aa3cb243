package com.zenbedex.widget.pdf;

/** Told when the page in the middle of a PDFView changes; pages count from 0. */
public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
