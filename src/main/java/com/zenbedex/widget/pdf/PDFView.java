/*
 * Opens a PDF through PdfiumCore and shows its pages in a vertical list, each page bound to an
 * ImageView holding a bitmap rendered for it. fromUri or fromSource builds a Configurator, and its
 * load() first closes any earlier document, then opens the new one from a file descriptor or a
 * decoded source. On success it copies the settings into the view's fields and installs a fresh
 * PageAdapter. The adapter reads document and pageCount while binding, so recycle() removes the
 * adapter before closing the document. A scroll listener reports the page under the view's centre
 * to the page-change listener.
 */
package com.zenbedex.widget.pdf;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belnorex.logger.LoggerFacade;

import com.zenbedex.pdfium.PdfDocument;
import com.zenbedex.pdfium.PdfiumCore;

import java.io.File;
import java.io.IOException;

/**
 * Shows the pages of a PDF one below the other, each drawn to the view's width, and scrolls
 * through them. A document is set up through a Configurator (fromUri or fromSource) and opened
 * by its load(), which throws IllegalStateException when the file is no PDF.
 */
public class PDFView extends RecyclerView {

    /**
     * Opens, measures, renders and closes documents; it is made once per view and used for every
     * document loaded into it.
     */
    private final PdfiumCore pdfiumCore;
    /**
     * The open document, or null before a load and after recycle(); the adapter and
     * getDocumentMeta read it.
     */
    private PdfDocument document;
    private int pageCount;
    /**
     * -1 means no page has been reported yet; notifyPage compares against it, so the listener
     * hears a page only when it changes.
     */
    private int currentPage = -1;
    /**
     * Gap above every page but the first, in pixels, derived in load() from the Configurator's dp
     * value.
     */
    private int spacingPx;
    /**
     * Read by the layout manager's canScrollVertically; false stops drag scrolling of the list.
     */
    private boolean swipeEnabled = true;
    private OnPageChangeListener pageChangeListener;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pdfiumCore = new PdfiumCore(context);
        // An anonymous layout manager lets scrolling be switched off for each document through
        // swipeEnabled.
        setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return swipeEnabled && super.canScrollVertically();
            }
        });
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull State state) {
                // Example: with spacingPx 24, page 0 gets no top offset and every later page gets
                // 24, so gaps appear only between pages; NO_POSITION (-1) also gets 0.
                outRect.set(0, parent.getChildAdapterPosition(view) > 0 ? spacingPx : 0, 0, 0);
            }
        });
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The child under the centre point is taken as the current page; it is null when
                // the centre falls in a spacing gap, and then nothing is reported.
                View middle = findChildViewUnder(getWidth() / 2f, getHeight() / 2f);
                if (middle != null) {
                    notifyPage(getChildAdapterPosition(middle));
                }
            }
        });
    }

    /**
     * Only one of uri and source is set here; load() uses source when it is not null.
     */
    public Configurator fromUri(Uri uri) {
        return new Configurator(uri, null);
    }

    public Configurator fromSource(DecodedUriSource source) {
        return new Configurator(null, source);
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** The open document's title, author and dates, or null before a document is open. */
    public PdfDocument.DocumentInfo getDocumentMeta() {
        return document == null ? null : pdfiumCore.getDocumentMeta(document);
    }

    private void notifyPage(int page) {
        // NO_POSITION comes from a view that is being removed or is not yet bound; repeated
        // positions during a scroll are dropped here.
        if (page != NO_POSITION && page != currentPage) {
            currentPage = page;
            if (pageChangeListener != null) {
                pageChangeListener.onPageChanged(page, pageCount);
            }
        }
    }

    /**
     * Resets the view to empty; removing the adapter before closing the document keeps any bind
     * from rendering from a closed document.
     */
    private void recycle() {
        setAdapter(null);
        if (document != null) {
            pdfiumCore.closeDocument(document);
            document = null;
        }
        pageCount = 0;
        currentPage = -1;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Leaving the window closes the document; a view attached again stays empty until load()
        // runs again.
        recycle();
        super.onDetachedFromWindow();
    }

    private void load(Configurator config) {
        // The earlier document is closed first, so a failed load leaves the view empty rather than
        // showing the old one.
        recycle();
        try {
            if (config.source != null) {
                document = pdfiumCore.newDocument(config.source.read(getContext()));
            } else {
                document = pdfiumCore.newDocument(openDescriptor(config.uri));
            }
        } catch (IOException | RuntimeException e) {
            LoggerFacade.error("failed to open pdf: " + e);
            // a file that is no PDF goes to the error handler of the caller's download chain
            throw new IllegalStateException("cannot open the pdf: " + e.getMessage(), e);
        }
        // Settings are copied only after a successful open, and each load replaces all of them,
        // including listeners that are now null.
        pageCount = pdfiumCore.getPageCount(document);
        spacingPx = (int) (config.spacingDp * getResources().getDisplayMetrics().density);
        swipeEnabled = config.swipeEnabled;
        pageChangeListener = config.pageChangeListener;
        // A new adapter makes the list bind every page again against the new document.
        setAdapter(new PageAdapter());
        // Clamps the start page to 0..pageCount-1: with 10 pages, defaultPage 15 gives 9 and -3
        // gives 0; with 0 pages the min gives -1 and the max lifts it to 0.
        int page = Math.max(0, Math.min(config.defaultPage, pageCount - 1));
        scrollToPosition(page);
        // The start page is reported here directly; with no pages nothing is reported, since page
        // 0 would not exist.
        if (pageCount > 0) {
            notifyPage(page);
        }
        // The load listener hears last, after the first page notice.
        if (config.loadCompleteListener != null) {
            config.loadCompleteListener.onLoadComplete(pageCount);
        }
    }

    private ParcelFileDescriptor openDescriptor(Uri uri) throws IOException {
        // A Uri with no scheme or with file: is opened as a plain path; anything else, such as
        // content:, goes through the ContentResolver.
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
        }
        ParcelFileDescriptor fd = getContext().getContentResolver().openFileDescriptor(uri, "r");
        // openFileDescriptor can return null, which becomes an IOException so that load() handles
        // it like other open failures.
        if (fd == null) {
            throw new IOException("cannot open " + uri);
        }
        return fd;
    }

    /** Each page is an image drawn at the view's width when it comes into view. */
    private class PageAdapter extends Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext());
            image.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Full width plus adjustViewBounds lets the height follow the bitmap's aspect ratio,
            // so each item is as tall as its page drawn at that width.
            image.setAdjustViewBounds(true);
            // ViewHolder is abstract, hence the empty anonymous subclass.
            return new ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Each bind renders a new bitmap for the page; nothing is cached, so scrolling back to
            // a page renders it again.
            int pageWidth = pdfiumCore.getPageWidth(document, position);
            int pageHeight = pdfiumCore.getPageHeight(document, position);
            // Before the view is laid out its width is 0, so the page's own width is used instead.
            int width = getWidth() > 0 ? getWidth() : pageWidth;
            // Keeps the page's aspect ratio at the target width; the long product avoids int
            // overflow and the max calls guard a zero size. Example: a 612x792 page in a 1080 px
            // view gives 792*1080/612 = 1397.
            int height = Math.max(1, (int) ((long) pageHeight * width / Math.max(1, pageWidth)));
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), height, Bitmap.Config.ARGB_8888);
            try {
                pdfiumCore.renderPageBitmap(document, bitmap, position, 0, 0, bitmap.getWidth(), height);
            } catch (IOException e) {
                LoggerFacade.error("failed to render pdf page " + position + ": " + e);
            }
            ((ImageView) holder.itemView).setImageBitmap(bitmap);
        }

        @Override
        public int getItemCount() {
            // Read live; recycle() sets it to 0 only after the adapter is removed.
            return pageCount;
        }
    }

    /** The settings of one document to show; load() opens it in the view. */
    public class Configurator {
        /**
         * Set by fromUri or fromSource respectively, with the other left null.
         */
        private final Uri uri;
        private final DecodedUriSource source;
        /**
         * Unclamped here; load() clamps it to the document's pages.
         */
        private int defaultPage;
        private int spacingDp;
        private boolean swipeEnabled = true;
        private OnPageChangeListener pageChangeListener;
        private OnLoadCompleteListener loadCompleteListener;

        Configurator(Uri uri, DecodedUriSource source) {
            this.uri = uri;
            this.source = source;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            pageChangeListener = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            loadCompleteListener = listener;
            return this;
        }

        public Configurator enableSwipe(boolean enable) {
            swipeEnabled = enable;
            return this;
        }

        /** pdfbox always draws a page's annotations, so there is nothing to switch. */
        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        /** Space between pages, in dp. */
        public Configurator spacing(int dp) {
            spacingDp = dp;
            return this;
        }

        public void load() {
            // Opens in the outer view; calling load() again on the same Configurator reopens the
            // document from scratch.
            PDFView.this.load(this);
        }
    }
}
