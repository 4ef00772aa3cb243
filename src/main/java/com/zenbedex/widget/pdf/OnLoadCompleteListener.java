package com.zenbedex.widget.pdf;

/** Told once a PDFView has opened its document. */
public interface OnLoadCompleteListener {
    void onLoadComplete(int pages);
}
