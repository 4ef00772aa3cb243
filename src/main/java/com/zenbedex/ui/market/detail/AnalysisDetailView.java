/*
 * Shows the analysis tab for one security: a report rating section, analyst rating changes, broker
 * holding changes and broker holding ratios, all filled from one AnalysisInfoResp. The constructor
 * first draws any copy kept in a disk cache under a key for this security. After that, each onShow
 * asks the market API for fresh data until one request succeeds. A success writes the entity back
 * to the cache for a day and redraws the sections, while a failure shows an error placeholder. The
 * loaded and fetched flags carry state between the cache path, the network path and the error
 * path.
 */
package com.zenbedex.ui.market.detail;

import io.reactivex.schedulers.Schedulers;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbedex.R;
import com.zenbedex.base.cache.AnalysisKeys;
import com.zenbedex.base.cache.DiskCache;
import com.zenbedex.base.util.JsonUtil;
import com.zenbedex.helper.ErrorMessageHelper;
import com.zenbedex.helper.PlaceholderViewSwitcher;
import com.zenbedex.http.api.MarketInfoApi;
import com.zenbedex.http.model.market.AgencyRatingItem;
import com.zenbedex.http.model.market.AnalysisInfoResp;
import com.zenbedex.http.model.market.BrokerNetData;
import com.zenbedex.http.model.market.SecurityBasicInfo;
import com.zenbedex.middleware.EventTracker;
import com.zenbedex.middleware.http.ProviderHolder;
import com.zenbedex.middleware.http.action.ActionException;
import com.zenbedex.ui.frame.BaseFrame;
import com.zenbedex.ui.market.widget.AnalystRatingChangeLayout;
import com.zenbedex.ui.market.widget.BrokerHoldingChangeLayout;
import com.zenbedex.ui.market.widget.BrokerHoldingRatioLayout;
import com.zenbedex.ui.market.widget.ReportComprehensiveRatingLayout;
import com.zenbedex.ui.protocol.SimpleTextActivity;
import com.zenbedex.widget.graph.library.view.RichFrameLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 证券分析-分析 tab
 */
public class AnalysisDetailView extends BaseFrame {

    private SecurityBasicInfo securityInfo;
    private RichFrameLayout contentLayout;
    /**
     * Holds the latest network request. onHide disposes it, which also removes the loading dot
     * through doFinally.
     */
    private Disposable requestSubscription;
    private DiskCache analysisCache;

    /**
     * True once analysis from either the cache or a successful fetch has been shown. The error
     * placeholder receives this flag.
     */
    private boolean loaded;
    private boolean fetched;

    private PlaceholderViewSwitcher placeholderSwitcher = new PlaceholderViewSwitcher();

    private ScrollView scrollView;
    private BrokerHoldingChangeLayout brokerHoldingChangeLayout;
    private BrokerHoldingRatioLayout brokerHoldingRatioLayout;
    private ReportComprehensiveRatingLayout reportRatingLayout;
    private AnalystRatingChangeLayout analystRatingLayout;

    public AnalysisDetailView(Context context, String pageName, SecurityBasicInfo securityBasicInfo) {
        super(new AnalysisFrameLayout(context, context), pageName);

        // Opens the disk cache named analysis_cache. Entries in it are keyed per security by
        // cacheKey.
        analysisCache = DiskCache.getInstance(context, "analysis_cache");

        contentLayout = (RichFrameLayout) getContentView();
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        brokerHoldingChangeLayout = (BrokerHoldingChangeLayout) findViewById(R.id.broker_holding_change_layout);
        brokerHoldingRatioLayout = (BrokerHoldingRatioLayout) findViewById(R.id.broker_holding_ratio_layout);
        reportRatingLayout = (ReportComprehensiveRatingLayout) findViewById(R.id.report_comprehensive_rating_layout);
        analystRatingLayout = (AnalystRatingChangeLayout) findViewById(R.id.analyst_rating_change_layout);
        TextView disclaimerTextView = (TextView) findViewById(R.id.tv_disclaimer);
        disclaimerTextView.setOnClickListener(view -> SimpleTextActivity.start(getContext(), getContext().getString(R.string.disclaimer), getContext().getString(R.string.disclaimer_content)));

        // Retry goes through onShow, so it records the tracking event again and refetches unless
        // a fetch has already succeeded.
        placeholderSwitcher.setRetryListener(view -> onShow());

        // securityInfo must be set before loadCachedAnalysis runs, because cacheKey reads its
        // market and security codes.
        setSecurityInfo(securityBasicInfo);
        loadCachedAnalysis();
    }

    private void applyAgencyRatings(List<AgencyRatingItem> agencyRatingList) {
        analystRatingLayout.setAgencyRatingData(agencyRatingList);
    }

    /**
     * Builds the key from the market code and security code, so the network path writes to the
     * same entry the constructor reads.
     */
    private String cacheKey() {
        return AnalysisKeys.analysisDataKey(securityInfo.marketCode, securityInfo.securityCode);
    }

    private void loadCachedAnalysis() {
        final String cachedJson = analysisCache.get(cacheKey());
        final AnalysisInfoResp resp = JsonUtil.fromJson(cachedJson, AnalysisInfoResp.class);
        // Only a non-null parse result is drawn. Otherwise nothing is shown, and loaded stays
        // false until a fetch succeeds.
        if (resp != null) {
            loaded = true;
            showAnalysis(resp, true);
        }
    }

    private void fetchAnalysisInfo() {
        // fetched is set only on success. A failed request is retried on the next onShow, and a
        // successful one is never repeated for this view.
        if (fetched) return;

        MarketInfoApi service = ProviderHolder.INSTANCE.getMarketProvider();
        // The request runs on the IO scheduler and its result is delivered on the main thread, so
        // every view update below happens on the UI thread.
        requestSubscription = service.queryAnalysisInfo(securityInfo.marketCode, securityInfo.securityCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(data -> {
                    // doOnSuccess runs before the subscribe consumer, so the flags and the cache
                    // write are in place before showAnalysis redraws. A response that fails
                    // isSuccess is thrown as an ActionException and goes to the error consumer
                    // instead.
                    if (data.isSuccess()) {
                        // Clears any earlier empty-state text and error placeholder before new
                        // content is drawn.
                        contentLayout.removeText();
                        placeholderSwitcher.restoreContent();

                        loaded = true;
                        fetched = true;
                        // cached for one day (seconds)
                        analysisCache.put(cacheKey(), JsonUtil.toJson(data.entity), 86400);
                        return;
                    }
                    throw new ActionException(data.code, data.error);
                })
                .doOnSubscribe(disposable -> {
                    // The dot shows while the request runs. doFinally removes it on success, on
                    // error or on dispose.
                    contentLayout.showDot();
                })
                .doFinally(() -> {
                    contentLayout.removeDot();
                })
                .subscribe(data -> {
                    AnalysisInfoResp resp = (AnalysisInfoResp) data.entity;
                    // A successful response with a null entity shows the empty state instead of
                    // the sections.
                    if (resp != null) {
                        showAnalysis(resp, false);
                    } else {
                        showEmptyState();
                    }
                }, throwable -> {
                    ErrorMessageHelper.showThrowableError(throwable);
                    // loaded tells the switcher whether analysis from the cache or an earlier
                    // fetch is already on screen.
                    placeholderSwitcher.showError(getFrameView(), loaded);
                });
    }

    private void showEmptyState() {
        // INVISIBLE hides the first child but keeps its layout space. The empty-result text is
        // then shown through contentLayout.
        contentLayout.getChildAt(0).setVisibility(View.INVISIBLE);
        String text = getContext().getString(R.string.empty_result);
        TextView emptyTextView = contentLayout.showText(text, 16, ViewGroup.LayoutParams.WRAP_CONTENT);
        emptyTextView.setCompoundDrawablePadding(18);
        // The info drawable goes in the top slot, so it sits above the text, 18 px from it.
        emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_state_info, 0, 0);
    }

    @Override
    public void onHide() {
        super.onHide();
        if (requestSubscription != null && !requestSubscription.isDisposed()) {
            requestSubscription.dispose();
        }
    }

    @Override
    public boolean isInactive() {
        // canScrollVertically(-1) is true while the scroll view can still move up, that is, while
        // it is away from its top.
        return scrollView.canScrollVertically(-1);
    }

    @Override
    public void onShow() {
        super.onShow();
        EventTracker.track(getContext(), "V2_T3_17_022");
        fetchAnalysisInfo();
    }

    /**
     * Only this field and three of the layouts are updated. Cached content, loaded and fetched are
     * left as they are.
     */
    public void setSecurityInfo(SecurityBasicInfo securityInfo) {
        this.securityInfo = securityInfo;
        brokerHoldingChangeLayout.setSecurityBasicInfo(securityInfo);
        brokerHoldingRatioLayout.setSecurityBasicInfo(securityInfo);
        analystRatingLayout.setSecurityBasicInfo(securityInfo);
    }

    /**
     * Fans one response out to the four sections. Only the broker holding change layout is told
     * whether the data came from the cache.
     */
    private void showAnalysis(AnalysisInfoResp resp, boolean cached) {
        reportRatingLayout.setData(resp);
        applyAgencyRatings(resp.getAgencyRatingList());
        applyBrokerNet(resp.getBrokerNetData(), cached);
        applyBrokerRatio(resp.getBrokerRatioData());
    }

    private void applyBrokerRatio(AnalysisInfoResp.BrokerRatioData brokerRatioData) {
        brokerHoldingRatioLayout.setData(brokerRatioData);
    }

    private void applyBrokerNet(BrokerNetData brokerNetData, boolean cached) {
        brokerHoldingChangeLayout.setData(brokerNetData, cached);
    }
}
