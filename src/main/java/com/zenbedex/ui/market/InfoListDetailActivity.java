/*
 * Shows the detail of one news item, notice or report, chosen by an integer type carried in the
 * launching intent. initViews reads the intent extras, fills the header from the list item, and
 * asks a MarketDetailLoader for the full detail. The result comes back through onResult, which
 * overwrites the header, sets the body text and, for notices and reports that have a link, adds a
 * clickable open span. openFile routes a file link by the list item's file type to a PDF screen,
 * an external view intent, an in-app web page, or a cached or downloaded file handed to another
 * app. When a collect request is passed in, a CollectInfoController is bound to the right-hand
 * header view and released in onDestroy.
 */
package com.zenbedex.ui.market;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.ui.core.SuperToast;
import cn.belnorex.utils.file.FileUtils;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.base.simple.RxSafeObserver;
import com.zenbedex.core.base.BaseActivity;
import com.zenbedex.helper.CollectInfoController;
import com.zenbedex.http.helper.FileTypeMapper;
import com.zenbedex.http.model.Data;
import com.zenbedex.http.model.information.CollectInfoQueryReq;
import com.zenbedex.http.model.market.SecurityBasicInfo;
import com.zenbedex.jockey.JockeyActivity;
import com.zenbedex.middleware.http.callback.ResultCallback;
import com.zenbedex.middleware.http.wrapper.FileDownloader;
import com.zenbedex.ui.PDFActivity;
import com.zenbedex.ui.information.StockInfoPopup;
import com.zenbedex.ui.market.finance.MarketDetailLoader;
import com.zenbedex.ui.market.viewmodel.SecurityListInfoDetail;
import com.zenbedex.ui.market.viewmodel.SecurityListInfoItem;
import com.zenbedex.util.SystemUtils;
import com.zenbedex.widget.graph.library.view.RichFrameLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;

public class InfoListDetailActivity extends BaseActivity implements ResultCallback<Data<SecurityListInfoDetail>> {

    private TextView centerTitle;
    private TextView localRight;
    private TextView title;
    private TextView source;
    private TextView time;
    private TextView content;
    private TextView linkText;
    private RichFrameLayout richLayout;
    private MarketDetailLoader detailPresenter;
    private SecurityBasicInfo basicInfo;
    private SecurityListInfoItem listItem;
    private ViewGroup contentContainer;
    /**
     * 1 is news and is also the default when the intent has no extra, 2 is a notice and 3 a
     * report; the value picks the header title, the loader call, HTML stripping and the link
     * prefix.
     */
    int infoType;
    /**
     * Set after the first successful result and passed to the helper's showError on failure, so
     * the helper knows whether content has already been shown once.
     */
    private boolean loaded = false;
    private CollectInfoController collectHelper;
    /**
     * Non-null only when the intent carries a collect request, as startFromCollect allows; only
     * then is collectHelper created.
     */
    private CollectInfoQueryReq collectInfoReq;


    /**
     * Returns the notice string for 2 and the report string for 3; 1 and any other value keep the
     * generic details string.
     */
    private String getTitleForType() {
        String strTitle = getString(R.string.details);
        switch (infoType) {
            case 1:
                break;
            case 2:
                strTitle = getString(R.string.notice);
                break;
            case 3:
                strTitle = getString(R.string.report);
                break;
        }

        return strTitle;
    }

    /**
     * Shows the loading dot and asks the loader for the detail that matches infoType. It is also
     * the retry action, so it can run again after a failure. Type 2 needs only the item id, while
     * the default branch treats 1 and any unknown type as news. The report call returns a value
     * that is registered through addDisposables2.
     */
    private void loadDetail() {

        richLayout.showDot();
        switch (infoType) {
            default:
                detailPresenter.loadNews(basicInfo, listItem.id);
                break;
            case 2:
                detailPresenter.loadNotice(listItem.id);
                break;
            case 3:
                addDisposables2(detailPresenter.loadReport(basicInfo, listItem.id));
                break;
        }
    }

    /**
     * Only news (type 1) is converted; notices and reports are returned as they are. Text that
     * contains a closing tag "</" is treated as HTML, parsed by Html.fromHtml and turned back into
     * a String, which keeps the text and drops the markup. For example, <p>Up 3%</p> becomes Up 3%
     * followed by paragraph newlines. Text without "</" and null both pass through unchanged.
     */
    private String formatContent(String rawContent) {
        if (infoType != 1) {
            return rawContent;
        }
        if (rawContent != null && rawContent.contains("</")) { //简单检查html标签
            // The overload that takes a flag exists only from API 24, so older devices use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return Html.fromHtml(rawContent, Html.FROM_HTML_MODE_LEGACY).toString();
            } else {
                return Html.fromHtml(rawContent).toString();
            }
        }
        return rawContent;
    }

    /**
     * Uses the last path segment of the URL as the cache file name. For example, a URL whose path
     * ends in /docs/report.doc gives report.doc. If parsing throws, the error is logged and the
     * whole URL string is returned instead.
     */
    private String getFileName(final String strUrl) {
        String fileName = strUrl;
        try {
            Uri uri = Uri.parse(strUrl);
            fileName = uri.getLastPathSegment();
        } catch (Exception error) {
            LoggerFacade.error("fail to get name error = %s", error);
        }
        return fileName;
    }

    /**
     * The branch is chosen from listItem.type mapped through FileTypeMapper, not from the URL's
     * own extension.
     */
    final void openFile(String strUrl) {
        final FileTypeMapper fileType = FileTypeMapper.getFileType(listItem.type);
        switch (fileType) {
            case PDF:
                // The PDF screen gets the notice string as its title and the same second title
                // this activity was launched with.
                PDFActivity.startWithSubtitle(this, Uri.parse(strUrl),
                        getString(R.string.notice), getIntent().getStringExtra("secondTitle"));
                break;
            case URL:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri contentUrl = Uri.parse(strUrl);
                intent.setData(contentUrl);
                SystemUtils.startActivityIfResolvable(this, intent);
                break;
            case HTML:
                JockeyActivity.openUrl(this, strUrl);
                break;
            // Text and office files are opened by another app, so they are first placed in the
            // app's cache and then shared by URI.
            case TXT:
            case DOC:
            case XLS:
                // The loading indicator stays visible until either the error callback or the next
                // callback hides it.
                setLoadingVisible(true);

                // 已缓存的文件直接打开，否则先下载
                Observable.just(FileUtils.getCacheFile(this, getFileName(strUrl)))
                        .flatMap(file -> {
                            // A cache file with data is reused. File.length() returns 0 for a file
                            // that is missing or empty, and either case downloads into that same
                            // file.
                            if (file.length() > 0) return Observable.just(file);
                            else return FileDownloader.download(strUrl, file);
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxSafeObserver<File>() {
                            @Override
                            public void onSafeError(Throwable error) {
                                setLoadingVisible(false);
                                // Any download or stream error ends the loading state and shows
                                // its message as a toast.
                                SuperToast.show(BaseApplication.getAppContext(), error.getLocalizedMessage());
                            }

                            @Override
                            public void onSafeNext(File file) {
                                setLoadingVisible(false);
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                // Marks the intent to start its target in a new task.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    // From API 24 the intent grants the receiving app read access
                                    // to the URI built by FileUtils.getUriForFile.
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                }
                                // The mapper's MIME type lets the system pick a viewer that
                                // matches the TXT, DOC or XLS type.
                                intent.setDataAndType(FileUtils.getUriForFile(self(), file), fileType.getMimeType());
                                startActivity(intent);
                            }
                        });
                break;
            default:
                // Any other mapped type only shows a toast saying the file type is unknown.
                SuperToast.showResId(BaseApplication.getAppContext(), R.string.un_known_file_type);
                break;
        }
    }

    /**
     * Shows a popup with related stock info inside the container. When a popup is returned, the
     * scroll view's changes are forwarded to its onScrollChanged; the cast selects the
     * NestedScrollView listener interface for the method reference.
     */
    private void loadStockInfos(String stockInfos) {
        StockInfoPopup popup = StockInfoPopup.show(this, contentContainer, stockInfos, false);
        if (popup != null) {
            NestedScrollView mScrollView = findViewById(R.id.scroll_view);
            mScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) popup::onScrollChanged);
        }
    }

    /**
     * Intent extras must be read before setTitleSpans, the header texts and loadDetail, because
     * those use infoType, listItem and basicInfo. The retry listener is registered before the
     * first load.
     */
    @Override
    public void initViews() {
        setContentView(R.layout.activity_info_list);
        findViewById(com.syvotec.ocrdemo.R.id.back).setOnClickListener(view -> finish());
        centerTitle = (TextView) findViewById(R.id.center_title);
        localRight = (TextView) findViewById(R.id.local_right);
        title = (TextView) findViewById(com.syvotec.ocrdemo.R.id.title);
        source = (TextView) findViewById(R.id.source);
        time = (TextView) findViewById(com.syvotec.ocrdemo.R.id.time);
        linkText = (TextView) findViewById(R.id.link_text);
        content = (TextView) findViewById(com.syvotec.ocrdemo.R.id.content);
        richLayout = (RichFrameLayout) findViewById(R.id.richFrameLayout);

        Intent intent = getIntent();
        listItem = (SecurityListInfoItem) intent.getSerializableExtra("itemInfo");
        basicInfo = (SecurityBasicInfo) intent.getSerializableExtra("basicInfo");
        infoType = intent.getIntExtra("infoType", 1);
        String secondTitle = intent.getStringExtra("secondTitle");
        // A null second title becomes "" so that setTitleSpans takes its single-line branch.
        setTitleSpans(centerTitle, getTitleForType(), secondTitle == null ? "" : secondTitle);

        // The list item's own values are shown at once and are overwritten when onResult succeeds.
        title.setText(listItem.title);
        source.setText(listItem.source);
        time.setText(listItem.time);

        contentContainer = findViewById(R.id.stock_info_container);
        String stockInfos = intent.getStringExtra("stockInfos");
        if (!TextUtils.isEmpty(stockInfos)) {
            loadStockInfos(stockInfos);
        }

        detailPresenter = new MarketDetailLoader(this);

        getHelper().setRetryListener(view -> loadDetail());
        loadDetail();

        collectInfoReq = (CollectInfoQueryReq) intent.getSerializableExtra("collectInfo");
        if (collectInfoReq != null) {
            collectHelper = new CollectInfoController(this, collectInfoReq, localRight);
        }

        // A page name is set for news only; notices and reports keep whatever the base class uses.
        if (infoType == 1) {
            setPageName("Native新闻详情页面");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (collectHelper != null) {
            collectHelper.onDestroy();
        }
    }

    /**
     * Returns without doing anything when the context is not an Activity; the extras set here are
     * the ones initViews reads.
     */
    public static void startDetail(Context context, SecurityListInfoItem info,
                                   SecurityBasicInfo basicInfo, int infoType, String secondTitle) {
        if (context instanceof Activity) {
            Intent intent = new Intent(context, InfoListDetailActivity.class);
            intent.putExtra("itemInfo", info);
            intent.putExtra("basicInfo", basicInfo);
            intent.putExtra("infoType", infoType);
            intent.putExtra("secondTitle", secondTitle);
            context.startActivity(intent);
        }
    }

    /**
     * Builds the list item and security info from separate strings for opening a collected item.
     * It always uses type 1 (news) and adds the stock infos and collect request that initViews
     * looks for. No second title is added, so the header shows one line.
     */
    public static void startFromCollect(Context context, String newsId, String source,
                                        String time, String title, String market, String security,
                                        String stockInfos, CollectInfoQueryReq collectReqInfo,
                                        String customizedTitle) {
        if (context instanceof Activity) {
            SecurityListInfoItem info = new SecurityListInfoItem(newsId, title, time);
            info.setSource(source);
            SecurityBasicInfo basicInfo = SecurityBasicInfo.newBuilder()
                    .marketCode(market).securityCode(security).build();
            Intent intent = new Intent(context, InfoListDetailActivity.class);
            intent.putExtra("itemInfo", info);
            intent.putExtra("basicInfo", basicInfo);
            intent.putExtra("infoType", 1);
            intent.putExtra("stockInfos", stockInfos);
            intent.putExtra("collectInfo", collectReqInfo);
            intent.putExtra("customizedTitle", customizedTitle);
            context.startActivity(intent);
        }
    }

    /**
     * With no second title, the title is shown alone at size 18. Otherwise the text becomes title,
     * a newline and the second title, styled as two span ranges. For example, "Notice" and "ABC"
     * give "Notice\nABC": the first color and 15dp cover characters 0 to 6, and the second color
     * and 12dp cover 6 to 10, so the newline takes the second line's style.
     */
    private void setTitleSpans(TextView centerTitle, String title, String secondTitle) {
        if (TextUtils.isEmpty(secondTitle)) {
            centerTitle.setTextSize(18);
            centerTitle.setText(title);
        } else {
            String titleText = title + "\n" + secondTitle;
            SpannableString spannableString = new SpannableString(titleText);
            int startColor = ContextCompat.getColor(this, R.color.bg_common_stock_hint_white);
            int endColor = ContextCompat.getColor(this, R.color.half_white);
            spannableString.setSpan(new ForegroundColorSpan(startColor), 0, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(15, true), 0, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(endColor), title.length(), titleText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(12, true), title.length(), titleText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Adds 5 pixels of extra line spacing with a multiplier of 1.
            centerTitle.setLineSpacing(5, 1);
            centerTitle.setText(spannableString);
        }
    }

    /**
     * The dot is removed whether the request succeeds or fails. On success the content view is
     * restored, loaded is set, and the header is overwritten with the detail's values.
     */
    @Override
    public void onResult(Data<SecurityListInfoDetail> response) {
        richLayout.removeDot();
        if (response.isSuccess()) {
            LoggerFacade.info("get info detail success");
            getHelper().restoreContent();
            loaded = true;
            SecurityListInfoDetail item = response.entity;
            title.setText(item.title);
            source.setText(item.source);
            time.setText(item.time);
            content.setText(formatContent(item.content));
            // Only notices and reports can show a file link, and only when the detail's link is
            // non-empty.
            if ((infoType == 2 || infoType == 3) && !TextUtils.isEmpty(item.link)) {
                setLinkText(linkText, item.link);
            }
        } else {
            LoggerFacade.error("get info detail failure， code = %s, msg = %s",
                    response.code, response.error);
            // Failure details are logged and the helper shows the error state over the content
            // view.
            getHelper().showError(content, loaded);
        }
    }

    /**
     * The text is a prefix for the type followed by the open string, and only the open part is
     * clickable. For example, a 5-character prefix and a 4-character open string put the
     * InfoLinkSpan over characters 5 to 9. Any type other than 2 or 3 leaves the prefix empty, so
     * the whole text becomes the link.
     */
    private void setLinkText(TextView linkText, String fileLink) {
        linkText.setVisibility(View.VISIBLE);
        String prefix = "";
        if (infoType == 2)
            prefix = getString(R.string.notice_file_title);
        if (infoType == 3)
            prefix = getString(R.string.report_file_title);
        String openFile = getString(R.string.clickopen);
        String fileLinkText = prefix + openFile;
        int primaryColor = ContextCompat.getColor(this, R.color.st_bg_common_master_blue);
        SpannableString spannableString = new SpannableString(fileLinkText);
        spannableString.setSpan(new InfoLinkSpan(this, primaryColor, fileLink),
                prefix.length(), fileLinkText.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, taps on the clickable span are not delivered.
        linkText.setMovementMethod(LinkMovementMethod.getInstance());
        // A highlight color of 0 is transparent, so the pressed link shows no highlight.
        linkText.setHighlightColor(0);
        linkText.setText(spannableString);
    }
}
