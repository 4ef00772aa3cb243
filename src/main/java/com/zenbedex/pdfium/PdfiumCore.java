package com.zenbedex.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.ParcelFileDescriptor;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDDocumentInformation;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Opens, measures and renders PDF documents with the pure-Java pdfbox-android. A PdfDocument's
 * docHandle names the open pdfbox document in a table shared by all instances, so any
 * PdfiumCore can close a document another one opened. pdfbox is not thread-safe, so every call
 * holds one lock.
 */
public class PdfiumCore {

    private static final Object LOCK = new Object();
    private static final Map<Long, PDDocument> DOCUMENTS = new HashMap<>();
    private static final Map<Long, PDFRenderer> RENDERERS = new HashMap<>();
    private static long nextHandle = 1;

    private final int densityDpi;

    public PdfiumCore(Context context) {
        densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        PDFBoxResourceLoader.init(context);
    }

    /** Reads the whole document from the descriptor, which the document keeps until closed. */
    public PdfDocument newDocument(ParcelFileDescriptor fd) throws IOException {
        PdfDocument document = register(PDDocument.load(new FileInputStream(fd.getFileDescriptor())));
        document.fileDescriptor = fd;
        return document;
    }

    public PdfDocument newDocument(byte[] data) throws IOException {
        return register(PDDocument.load(data));
    }

    private PdfDocument register(PDDocument pdDocument) {
        synchronized (LOCK) {
            PdfDocument document = new PdfDocument();
            document.docHandle = nextHandle++;
            DOCUMENTS.put(document.docHandle, pdDocument);
            return document;
        }
    }

    private static PDDocument pdDocument(PdfDocument document) {
        PDDocument pdDocument = DOCUMENTS.get(document.docHandle);
        if (pdDocument == null) {
            throw new IllegalStateException("document already closed");
        }
        return pdDocument;
    }

    public int getPageCount(PdfDocument document) {
        synchronized (LOCK) {
            return pdDocument(document).getNumberOfPages();
        }
    }

    /** The page's width in points (1/72 inch) as shown, that is after its rotation. */
    public int getPageWidthPoint(PdfDocument document, int pageIndex) {
        synchronized (LOCK) {
            PDPage page = pdDocument(document).getPage(pageIndex);
            PDRectangle box = page.getCropBox();
            return Math.round(isSideways(page) ? box.getHeight() : box.getWidth());
        }
    }

    public int getPageHeightPoint(PdfDocument document, int pageIndex) {
        synchronized (LOCK) {
            PDPage page = pdDocument(document).getPage(pageIndex);
            PDRectangle box = page.getCropBox();
            return Math.round(isSideways(page) ? box.getWidth() : box.getHeight());
        }
    }

    /** The page's width in pixels at the screen's density. */
    public int getPageWidth(PdfDocument document, int pageIndex) {
        return getPageWidthPoint(document, pageIndex) * densityDpi / 72;
    }

    public int getPageHeight(PdfDocument document, int pageIndex) {
        return getPageHeightPoint(document, pageIndex) * densityDpi / 72;
    }

    private static boolean isSideways(PDPage page) {
        return page.getRotation() % 180 != 0;
    }

    /**
     * Draws the page scaled to drawWidth x drawHeight pixels, with its top left corner at
     * (startX, startY) of the bitmap, on white.
     */
    public void renderPageBitmap(PdfDocument document, Bitmap bitmap, int pageIndex, int startX, int startY,
                                 int drawWidth, int drawHeight) throws IOException {
        synchronized (LOCK) {
            PDDocument pdDocument = pdDocument(document);
            PDFRenderer renderer = RENDERERS.get(document.docHandle);
            if (renderer == null) {
                renderer = new PDFRenderer(pdDocument);
                RENDERERS.put(document.docHandle, renderer);
            }
            PDPage page = pdDocument.getPage(pageIndex);
            PDRectangle box = page.getCropBox();
            float widthPt = isSideways(page) ? box.getHeight() : box.getWidth();
            float heightPt = isSideways(page) ? box.getWidth() : box.getHeight();
            Canvas canvas = new Canvas(bitmap);
            canvas.translate(startX, startY);
            canvas.clipRect(0, 0, drawWidth, drawHeight);
            canvas.drawColor(Color.WHITE);
            // pdfbox clears the page with the paint it is given, so that paint is white
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            renderer.renderPageToGraphics(pageIndex, paint, canvas, drawWidth / widthPt, drawHeight / heightPt);
        }
    }

    public PdfDocument.DocumentInfo getDocumentMeta(PdfDocument document) {
        synchronized (LOCK) {
            PDDocumentInformation info = pdDocument(document).getDocumentInformation();
            PdfDocument.DocumentInfo meta = new PdfDocument.DocumentInfo();
            meta.title = info.getTitle();
            meta.author = info.getAuthor();
            meta.subject = info.getSubject();
            meta.keywords = info.getKeywords();
            meta.creator = info.getCreator();
            meta.producer = info.getProducer();
            meta.creationDate = formatDate(info.getCreationDate());
            meta.modificationDate = formatDate(info.getModificationDate());
            return meta;
        }
    }

    private static String formatDate(Calendar calendar) {
        if (calendar == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }

    /** Closes the document and its descriptor; closing it again does nothing. */
    public void closeDocument(PdfDocument document) {
        synchronized (LOCK) {
            PDDocument pdDocument = DOCUMENTS.remove(document.docHandle);
            RENDERERS.remove(document.docHandle);
            try {
                if (pdDocument != null) {
                    pdDocument.close();
                }
                if (document.fileDescriptor != null) {
                    document.fileDescriptor.close();
                    document.fileDescriptor = null;
                }
            } catch (IOException e) {
                // Nothing is left to release once closing fails.
            }
        }
    }
}
