/*
 * Shows a PDF passed in by intent, either plain or read through DecodedUriSource when a
 * "decode_head" extra is given. loadFromIntent picks the path: non-http URIs render at once, while
 * http URIs go through loadRemotePdf, which downloads to a cache file and reuses that file on
 * later opens. Both render methods share localUri and currentPage, so a reload opens on the page
 * last viewed. A failed download shows an error view whose retry button calls loadRemotePdf again.
 */
package com.zenbedex.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.ui.core.FailedLoadingEmptyLayout;
import cn.belnorex.utils.FileNameUtils;
import cn.belnorex.utils.crypto.Md5Utils;

import com.zenbedex.R;
import com.zenbedex.base.simple.RxSafeObserver;
import com.zenbedex.core.base.BaseActivity;
import com.zenbedex.middleware.http.action.ActionErrors;
import com.zenbedex.middleware.http.wrapper.FileDownloader;
import com.zenbedex.pdfium.PdfDocument;
import com.zenbedex.pdfium.PdfiumCore;
import com.zenbedex.util.SystemUtils;
import com.zenbedex.widget.dialog.NotifyDialog;
import com.zenbedex.widget.pdf.DecodedUriSource;
import com.zenbedex.widget.pdf.PDFView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;

public class PDFActivity extends BaseActivity {


    private PDFView pdfView;

    private Uri uri;
    /**
     * Holds the "decode_head" extra: when it is empty the file is rendered as a plain PDF,
     * otherwise it is read through DecodedUriSource.
     */
    private String decodeHead;

    private PdfDocument document = null;
    private PdfiumCore pdfiumCore;
    /**
     * Page the viewer opens on at each load; the page-change callback keeps it updated.
     */
    private int currentPage = 0;
    /**
     * File URI that is actually rendered: the downloaded cache file for http sources, or the
     * intent URI itself otherwise.
     */
    private Uri localUri;
    private FailedLoadingEmptyLayout loadingLayout;


    private void loadRemotePdf() {
        // Hides the viewer until a file is ready and calls restoreContent on the helper before
        // each attempt, including retries.
        pdfView.setVisibility(View.GONE);
        getHelper().restoreContent();
        // Only URIs whose scheme starts with "http" are downloaded; anything else returns here
        // with the viewer still hidden.
        if (!uri.getScheme().startsWith("http")) {
            return;
        }

        loadingLayout.showLoading();

        // The cache name is the MD5 of the full URL passed through FileNameUtils.toFileName, so
        // the same URL always maps to the same file in "InfoFiles", and an existing file skips the
        // network.
        Observable.just(new File(SystemUtils.getExternalFile(getApplicationContext(), "InfoFiles", true), FileNameUtils.toFileName(Md5Utils.md5(uri.toString()))))
                .flatMap(file -> file.exists() ? Observable.just(file) : FileDownloader.download(uri.toString(), file))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSafeObserver<File>() {
                    @Override
                    public void onSafeError(Throwable throwable) {
                        // 600000 is the generic error code. Retry goes through the listener set in
                        // initViews.
                        loadingLayout.hideLoading();
                        getHelper().showErrorWithCode(PDFActivity.this, false, ActionErrors.CODE_LOCAL_UNKNOWN);
                        LoggerFacade.error("failed to get open pdf file error is " + throwable.getMessage());
                    }

                    @Override
                    public void onSafeComplete() {
                        loadingLayout.hideLoading();
                    }

                    @Override
                    public void onSafeNext(File file) {
                        // Runs on the main thread because of observeOn, so the viewer can be
                        // updated here.
                        localUri = Uri.fromFile(file);
                        if (TextUtils.isEmpty(decodeHead)) {
                            showPdfFromUri();
                        } else {
                            showEncodedPdf();
                        }

                    }
                });
    }


    private void showPdfFromUri() {
        pdfView.setVisibility(View.VISIBLE);
        final PDFView.Configurator configurator = pdfView.fromUri(localUri);
        // Starting at currentPage and updating it on every page change means a second load keeps
        // the reader's position.
        configurator.defaultPage(currentPage);
        configurator.onPageChange((page, pageCount) -> currentPage = page);
        configurator.enableAnnotationRendering(true);
        configurator.onLoad(c -> pdfView.getDocumentMeta());
        configurator.spacing(8);
        configurator.load();
    }

    /**
     * Same settings as showPdfFromUri, but the content is read through DecodedUriSource, built
     * from localUri and decodeHead.
     */
    private void showEncodedPdf() {
        pdfView.setVisibility(View.VISIBLE);
        final PDFView.Configurator configurator = pdfView.fromSource(new DecodedUriSource(localUri, decodeHead));
        configurator.defaultPage(currentPage);
        configurator.onPageChange((page, pageCount) -> currentPage = page);
        configurator.enableAnnotationRendering(true);
        configurator.onLoad(c -> pdfView.getDocumentMeta());
        configurator.spacing(8);
        configurator.load();
    }

    @Override
    public int getDisplayMode() {
        return 2;
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_pdf);
        findViewById(R.id.returnButton).setOnClickListener(view -> finishAndHideKeyboard());
        // The retry action on the error view restarts the download path.
        getHelper().setRetryListener(view -> loadRemotePdf());

        loadingLayout = findViewById(R.id.flel_pdf_loading);
        loadingLayout.setLoadingView(R.layout.resources_layout_loading);

        setGestureEnabled(false);
        loadFromIntent();
    }

    public void loadFromIntent() {
        // Created before the intent is read; onDestroy uses it to close the document.
        this.pdfiumCore = new PdfiumCore(this);
        Intent intent = getIntent();

        TextView titleText = findViewById(com.syvotec.ocrdemo.R.id.title);
        TextView second_title = findViewById(R.id.second_title);
        TextView second_subTitle = findViewById(R.id.subtitle);

        String subtitle = intent.getStringExtra("subtitle");
        String title = intent.getStringExtra("pdfTitle");
        boolean prospectus = intent.getBooleanExtra("pdf_prospectus_prompt", false);

        // Without a subtitle the single title view is used; with one, that view is hidden and the
        // title and subtitle views are shown instead.
        if (TextUtils.isEmpty(subtitle)) {
            titleText.setText(title);
        } else {
            titleText.setVisibility(View.GONE);
            second_title.setVisibility(View.VISIBLE);
            second_subTitle.setVisibility(View.VISIBLE);
            second_title.setText(title);
            second_subTitle.setText(subtitle);
        }

        this.uri = intent.getParcelableExtra("uriValue");

        // A missing "uriValue" extra leaves nothing to show, so the activity closes at once.
        if (uri == null) {
            finish();
            return;
        }
        pdfView = findViewById(R.id.view_surface_main);

        this.decodeHead = intent.getStringExtra("decode_head");
        // The encoded path returns early, so the prospectus prompt below is shown only for plain
        // PDFs.
        if (!TextUtils.isEmpty(decodeHead)) {
            if (uri.getScheme() != null && uri.getScheme().startsWith("http")) {
                loadRemotePdf();
            } else {
                this.localUri = this.uri;
                showEncodedPdf();
            }
            return;
        }

        final String scheme = this.uri.getScheme();
        // A null scheme counts as local here, so such URIs are handed straight to the viewer.
        if (scheme == null || !scheme.startsWith("http")) {
            this.localUri = this.uri;
            showPdfFromUri();
        } else {
            loadRemotePdf();
        }

        // The notice cannot be cancelled and offers only the confirm button.
        if (prospectus) {
            NotifyDialog.Builder builder = NotifyDialog.newBuilder();
            builder.setMessage(getString(R.string.only_traditional_chinese_prospectus_available));
            builder.setCancelable(false);
            builder.setPositiveText(getString(R.string.confirm));
            builder.create(this).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the native document through the same PdfiumCore when a document is held.
        if (document != null) {
            pdfiumCore.closeDocument(document);
            LoggerFacade.debug("close Document");
        }

    }

    /**
     * Launch helpers. They all set the "pdfTitle" and "uriValue" extras that loadFromIntent
     * reads.
     */
    public static void startWithTitle(Context context, Uri uri, String title) {
        Intent intent = new Intent(context, PDFActivity.class);
        intent.putExtra("pdfTitle", title);
        intent.putExtra("uriValue", uri);
        context.startActivity(intent);
    }

    /**
     * Also adds the "subtitle" extra, which switches loadFromIntent to the title-and-subtitle
     * layout.
     */
    public static void startWithSubtitle(Context context, Uri uri, String title, String subTitle) {
        Intent intent = new Intent(context, PDFActivity.class);
        intent.putExtra("pdfTitle", title);
        intent.putExtra("uriValue", uri);
        intent.putExtra("subtitle", subTitle);
        context.startActivity(intent);
    }

    /**
     * Also adds "pdf_prospectus_prompt"; when it is true, loadFromIntent shows the prospectus
     * notice over a plain PDF.
     */
    public static void startWithPrompt(Context context, Uri uri, String title, boolean showPrompt) {
        Intent intent = new Intent(context, PDFActivity.class);
        intent.putExtra("pdfTitle", title);
        intent.putExtra("uriValue", uri);
        intent.putExtra("pdf_prospectus_prompt", showPrompt);
        context.startActivity(intent);
    }
}
