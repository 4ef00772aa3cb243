/*
 * Shows the detail page for one security: a chart view, a row of portfolio and price-alert
 * toggles, a pager of fundamental frames chosen by security type and market, and bottom trade
 * buttons. checkParams first fills stockInfo, either from a serialized intent extra or from routed
 * string fields, and createContentView then wires the views, tabs, listeners and initial frames,
 * applies a placeholder detail and asks MarketDataLoader for the real one. Results come back
 * through the MarketDataCallback methods: onCachedData and onDataLoaded store detailResp and pass
 * it to applyDetailResp, which sets the title, alert data and button visibility and, on the first
 * result, rebuilds the frames through TabFrameFactory. Many methods share the mutable fields
 * detailResp and stockInfo and the flags hasLoadedData, isFirstLoad, isTradeable and
 * isOrderEnabled. notifyState keeps the chart and detail refreshing while the market allows it.
 */
package com.zenbedex.ui.market.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.route.api.RouteBuilder;
import cn.belnorex.route.api.RouteManager;
import cn.belnorex.utils.CollectionUtils;
import cn.belnorex.utils.DateUtils;
import cn.belnorex.utils.StringUtils;
import cn.belnorex.utils.support.DensityUtil;
import cn.belnorex.utils.support.ViewUtils;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.helper.AutoRefreshHelper;
import com.zenbedex.helper.ErrorMessageHelper;
import com.zenbedex.http.model.BaseQueryRequest;
import com.zenbedex.http.model.market.GreyMarketInfo;
import com.zenbedex.http.model.market.QueryLightReq;
import com.zenbedex.http.model.market.RankItemResp;
import com.zenbedex.http.model.market.SecurityBasicInfo;
import com.zenbedex.http.model.market.StockDetailResp;
import com.zenbedex.http.model.market.StockRemindInfo;
import com.zenbedex.middleware.EventTracker;
import com.zenbedex.middleware.account.AccountHelper;
import com.zenbedex.middleware.account.AccountStatus;
import com.zenbedex.middleware.http.ProviderHolder;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.middleware.manager.MarketStateMonitor;
import com.zenbedex.middleware.manager.PortfolioManager;
import com.zenbedex.middleware.manager.UserAccountManager;
import com.zenbedex.middleware.model.StockBaseModel;
import com.zenbedex.middleware.util.MarketUtils;
import com.zenbedex.middleware.cache.PriceValidator;
import com.zenbedex.ui.frame.BaseFrame;
import com.zenbedex.ui.frame.FramePagerAdapter;
import com.zenbedex.ui.market.StockDetailView;
import com.zenbedex.ui.market.action.TabFrameFactory;
import com.zenbedex.ui.market.adapter2.PortfolioCheckBinder;
import com.zenbedex.ui.market.adapter2.RemindButtonBinder;
import com.zenbedex.ui.market.adapter2.StockButtonBinder;
import com.zenbedex.ui.market.contract.DetailCallback;
import com.zenbedex.ui.market.contract.MarketDataCallback;
import com.zenbedex.ui.market.finance.MarketDataLoader;
import com.zenbedex.ui.market.finance.StockRemindManager;
import com.zenbedex.ui.market.newstock.NewStockDetailActivity;
import com.zenbedex.ui.market.viewmodel.EntranceItem;
import com.zenbedex.ui.market.viewmodel.StockDefaultDetailResp;
import com.zenbedex.ui.personal.login.LoginFlow;
import com.zenbedex.ui.personal.login.UserAccountRepository;
import com.zenbedex.ui.remind.helper.RemindHelper;
import com.zenbedex.ui.trade.HasAccountActivity;
import com.zenbedex.util.ClickThrottle;
import com.zenbedex.util.TradeFormatUtils;
import com.zenbedex.widget.bubble.BubbleTipManager;
import com.zenbedex.widget.bubble.CloseTextView;
import com.zenbedex.widget.graph.layout.SuperGraphLayout;
import com.zenbedex.widget.horizontalscrollview.CenterScaleIndicator;
import com.zenbedex.widget.market.StickyScrollView;
import com.zenbedex.widget.pullRefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Serves as both the loader's data callback (MarketDataCallback) and the detail action callback
 * (DetailCallback). Each callback updates the same views and flags, so they all run on the main
 * thread.
 */
public class MarketStockActivity extends BaseStockDetailActivity implements MarketDataCallback, DetailCallback {


    /**
     * Created once in loadPageItems and then reused through setFrames; onResume, onStop and the
     * scroll intercept listener dereference it without a null check.
     */
    private FramePagerAdapter pagerAdapter;

    /**
     * Latest detail shown on the page. initDefaultDetail sets a placeholder during creation, so
     * the scroll listener and order flow see a value before the first network result.
     */
    StockDetailResp detailResp;
    private TextView orderButton;
    StockDetailView chartView;

    /**
     * Set once any cached or network detail has been applied. It stops a later cache hit or the
     * placeholder from overwriting real data.
     */
    private boolean hasLoadedData;
    SecurityBasicInfo stockInfo;
    /**
     * Written by notifyState from the market state; when true, together with an active push and a
     * trade login, onDataLoaded only refreshes the graph.
     */
    private boolean isTradeable;

    private ConstraintLayout stockPageLayout;

    StickyScrollView scrollView;

    /**
     * Guards scheduleGreyMarketCountdown so the countdown is set up at most once, even when the
     * first detail is not a grey-market one.
     */
    private boolean hasGreyCountdown;

    /**
     * Registered in onDataLoaded on the first Hong Kong load with an active account state, and
     * released in onDestroy.
     */
    private BroadcastReceiver priceReceiver;

    /**
     * Despite its name, stays false until the first StockDetailResp reaches onDataLoaded. While
     * false, that load rebuilds the frames and may subscribe to push.
     */
    private boolean isFirstLoad;

    private PortfolioManager portfolioManager;

    MarketDataLoader dataLoader;

    private RecyclerView tabRecyclerView;

    private StockRemindManager remindRemover;
    private TextView newStockDetailButton;
    private TextView greyMarketButton;
    private View buttonContainer;
    private ConstraintLayout bottomLayout;
    private PullToRefreshLayout refreshLayout;
    ViewPager viewPager;

    private CloseTextView remindTip;

    private MultiTypeAdapter tabAdapter;
    private List<EntranceItem> tabItems = new ArrayList<>();
    private List<BaseFrame> pageItems = new ArrayList<>();

    /**
     * Filled by applyDetailResp from each detail and handed to the alert settings screen when the
     * alert toggle is clicked.
     */
    private StockRemindInfo remindInfo = new StockRemindInfo();

    private TextView chartContainer;

    private CenterScaleIndicator tabIndicator;

    /**
     * Result of the last visibility check on the chart's current-price view, recomputed on every
     * scroll change.
     */
    private boolean isVisibleOnScreen;
    private boolean hasRestoredTab;
    /**
     * Checked by the chart's order callback; applyDetailResp clears it in the IPO state and when
     * MarketUtils.canTradeNow hides the button container.
     */
    private boolean isOrderEnabled = true;
    /**
     * Index of the pager frame to select once; -1 means none has been resolved yet.
     */
    private int defaultTabIndex = -1;
    /**
     * Reused on each scroll event to avoid allocating a Rect; getLocalVisibleRect overwrites it.
     */
    private Rect hitRect = new Rect();

    /**
     * These package-private fields use the same keys that navigateToStockDetail puts on the route;
     * checkParams calls RouteManager.autoValue before reading them, and getLogParam prints them.
     */
    String marketCode;
    String stockName;
    String stockCode;
    String stockType;
    String defaultTabKey;
    /**
     * A value of 1 makes the next onDataLoaded scroll the page to the bottom once, then resets it
     * to 0.
     */
    int pendingScrollFlag;


    /**
     * The chart's current graph type, used as the key for every K-line and detail request and for
     * the landscape screen.
     */
    private int getGraphType() {
        return chartView.getSuperGraphLayout().getCurrentGraphType();
    }

    /**
     * Space left for the chart after the top bar, tab bar and order-button height are removed from
     * the content height; for example 1800 px content minus 120, 100 and 150 px leaves 1430 px.
     * The cast drops any fraction.
     */
    final int getChartHeight() {
        return (int) (ViewUtils.getContentHeight(this)
                - getResources().getDimension(R.dimen.common_top_bar_height)
                - getResources().getDimension(R.dimen.common_top_tab_bar_height)
                - getResources().getDimension(R.dimen.order_button_layout_height));
    }


    /**
     * Only builds the bubble tied to the preference key given here; positionGuideTip places and
     * shows it after each detail is applied.
     */
    private void showGuideTip() {
        remindTip = BubbleTipManager.create(this, "stock_remind_guided", R.string.stock_click_set_price_tip);
    }

    /**
     * The adapter is backed directly by tabItems, so addTabItems and updateTabChecked change that
     * list and then notify the adapter.
     */
    private void setupTabAdapter() {
        tabAdapter = new MultiTypeAdapter(tabItems);
        PortfolioCheckBinder portfolioBinder = new PortfolioCheckBinder();
        portfolioBinder.setCheckedChangeListener((buttonView, isChecked) -> {
            LoggerFacade.info("portfolio box isChecked = " + isChecked);
            // Posting defers the toggle to a later main-thread pass, so the adapter change it
            // triggers through updateTabChecked does not run inside the checkbox callback.
            tabRecyclerView.post(() -> {
                togglePortfolio(isChecked);
            });
        });
        RemindButtonBinder remindBinder = new RemindButtonBinder();
        remindBinder.setClickListener(v -> {
            // Without a trade login, the click starts the login flow with MarketStockLoginAction
            // instead of opening the alert settings.
            if (!UserAccountManager.isTradeLoggedIn()) {
                LoggerFacade.info("click remind box but not login");
                LoginFlow.startLogin(MarketStockActivity.this, true, new MarketStockLoginAction(this));
                return;
            }
            LoggerFacade.info("click remind box");
            RemindHelper.openRemindSetting(this, getStockInfo(), getRemindInfo());
        });

        // One item class maps to three binders: type "portfolio" picks the checkbox binder,
        // "remind" the alert button, and any other type the plain stock button.
        tabAdapter.register(EntranceItem.class).to(portfolioBinder, remindBinder, new StockButtonBinder())
                .withClassLinker((position, item) -> {
                    if ("portfolio".equals(item.getType())) {
                        return PortfolioCheckBinder.class;
                    } else if ("remind".equals(item.getType())) {
                        return RemindButtonBinder.class;
                    }
                    return StockButtonBinder.class;
                });

        tabRecyclerView.setAdapter(tabAdapter);
    }

    /**
     * Adds the two entries. The grid span equals the item count, so each entry gets an equal
     * column; positionGuideTip relies on that width.
     */
    private void addTabItems() {
        tabItems.add(new EntranceItem("portfolio", getString(R.string.portfolio_tab)));
        tabItems.add(new EntranceItem("remind", getString(R.string.remind)));
        tabRecyclerView.setLayoutManager(new GridLayoutManager(this, tabItems.size()));
        // With no item animator, notifyItemChanged from updateTabChecked redraws a toggle in place
        // without a change animation.
        tabRecyclerView.setItemAnimator(null);
        tabAdapter.notifyDataSetChanged();
    }


    /**
     * Picks the initial frames from security type and market. A category-one Hong Kong security
     * gets seven frames, a US one three and a domestic one one; category four or six gets four;
     * any other case leaves the pager empty. applyDetailResp may later replace these through
     * TabFrameFactory.
     */
    private void loadPageItems() {
        List<BaseFrame> frameItems = new ArrayList<>();

        if (MarketUtils.isCategoryOne(stockInfo.getSecurityType())) {
            if (MarketUtils.isHongKongMarket(stockInfo.marketCode)) {
                frameItems.add(new MarketStockNewsListView(this, stockInfo, getString(R.string.news)));//资讯
                frameItems.add(new NewsListPresenter(this, stockInfo, getString(R.string.notice)));//公告
                frameItems.add(new AnnouncementListPresenter(this, stockInfo, getString(R.string.report)));//研报
                frameItems.add(new CapitalFlowPage(this, getString(R.string.capital), stockInfo, false));
                frameItems.add(new AnalysisDetailView(this, getString(R.string.analysis), stockInfo));//分析
                frameItems.add(new CompanyDetailView(this, stockInfo, getString(R.string.introduction), getTitleText()));//简介
                frameItems.add(new FinanceHKFrame(this, stockInfo.marketCode, stockInfo.securityCode, getString(R.string.finance), getTitleText()));//财务
            } else if (MarketUtils.isUsMarket(stockInfo.marketCode)) {
                frameItems.add(new MarketStockNewsListView(this, stockInfo, getString(R.string.news)));//资讯
                frameItems.add(new FinanceDetailPage(this, stockInfo, getString(R.string.finance)));//财务
                frameItems.add(new CompanyOverviewView(this, stockInfo, getString(R.string.introduction)));//简介
            } else if (MarketUtils.isDomesticMarket(stockInfo.marketCode)) {
                frameItems.add(new CompanyOverviewView(this, stockInfo, getString(R.string.introduction)));//简介
            }
        } else if (MarketUtils.isCategoryFour(stockInfo.getSecurityType()) || MarketUtils.isCategorySix(stockInfo.getSecurityType())) {
            frameItems.add(new MarketStockNewsListView(this, stockInfo, getString(R.string.news)));//资讯
            frameItems.add(new NewsListPresenter(this, stockInfo, getString(R.string.notice)));//公告
            frameItems.add(new CompanyOverviewView(this, stockInfo, getString(R.string.introduction)));//简介
            frameItems.add(new TechnicalDataFrame(this, stockInfo, getString(R.string.tech_data)));//技术数据
        }

        // pageItems stays the list the adapter is built on, so later rebuilds clear and refill it
        // rather than replace it.
        pageItems.clear();
        pageItems.addAll(frameItems);
        pagerAdapter = new FramePagerAdapter(pageItems);
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);
    }


    /**
     * Must run after bindViews and after chartView exists, since it dereferences both at once; the
     * lambdas that read pagerAdapter run only later, so loadPageItems can follow.
     */
    private void bindListeners() {
        // The scroll view asks the current frame whether it is active before deciding whether to
        // hand touch events to the child.
        scrollView.setChildInterceptListener(() -> pagerAdapter.isCurrentFrameActive());

        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new MarketStockLayoutListener(this));

        chartContainer = chartView.getCurrentPriceView();

        // On each scroll, checks whether the chart's current-price view is still on screen;
        // updatePriceText then shows the subtitle or a compact price line in the top state text.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
            if (detailResp != null) {
                scrollView.getHitRect(hitRect);
                isVisibleOnScreen = chartContainer.getLocalVisibleRect(hitRect);
                updatePriceText(isVisibleOnScreen, detailResp);
            }

        });

        refreshLayout.setLastUpdateTimeRelateObject(this);
        // A pull reloads the K-line as a manual request and asks the loader for more data;
        // onDataLoaded or onDataError later stops the spinner.
        refreshLayout.setRefreshListener(callback -> {
            refreshData();
            dataLoader.loadMore("");
        });
        // Pull-to-refresh may start only when the scroll view cannot scroll further up, that is,
        // when it sits at the top.
        refreshLayout.setOnChildScrollUpCallback((parent, child) -> scrollView.canScrollVertically(-1));

        orderButton.setOnClickListener(v -> {
            // Fast repeat taps are dropped, so one tap starts at most one login-and-order flow.
            if (ClickThrottle.isMediumTap()) {
                return;
            }
            LoggerFacade.info("click market stock order button");
            EventTracker.track(this, "");
            // Passing null means no order price is set in advance, unlike the chart's order
            // callback, which supplies one.
            loginThenOrder(null);
        });

        greyMarketButton.setOnClickListener(v -> loginThenOrder(null));

        newStockDetailButton.setOnClickListener(v ->
                NewStockDetailActivity.openIpoDetail(this,
                        stockInfo.marketCode,
                        stockInfo.securityCode,
                        stockInfo.getSecurityName(),
                        stockInfo.getSecurityType()));

        // Switching graph type reloads both the detail and the K-line for the newly selected type.
        chartView.setOnItemClickListener((graphIndex, graphType) -> {
            dataLoader.loadStockDetail(true, stockInfo, getGraphType());
            refreshData();
        });

        chartView.setGraphClickListener(v -> {
            EventTracker.track(getApplicationContext(), "");
            openLandscapeChart();
            LoggerFacade.info("start detail landscape activity");
        });

        // When the user scrolls past the loaded candles, fetches older K-line data starting at the
        // chart's start date and current candle offset.
        chartView.setOverLoadingListener(callback -> {
            SuperGraphLayout superGraphLayout = chartView.getSuperGraphLayout();

            String measureDate = superGraphLayout.getStartDate();
            int rightPlacement = superGraphLayout.getCandleRight();

            int graphIndex = superGraphLayout.getCurrentGraphType();
            addDisposables2(dataLoader.getKLine(stockInfo, graphIndex, rightPlacement, measureDate).subscribe(data -> {
                if (data.isSuccess()) {
                    // Appended under the same graph index and offset that were captured when the
                    // request was made, even if the user has switched since.
                    superGraphLayout.appendKLineData(graphIndex, rightPlacement, (List) data.entity);
                } else {
                    ErrorMessageHelper.showErrorToast(data.code);
                }
                // Runs on success and on error alike, so the loading state always ends and the
                // chart's callback fires.
                superGraphLayout.clearCandleGraph();
                callback.onEvent();
            }));
        });

        // When the chart has no cached data for an offset, a full K-line refresh is made only if
        // no start date is loaded yet.
        chartView.getSuperGraphLayout().setRightReceiver(right -> {
            LoggerFacade.info("no cache so request data for right = " + right);
            String measureDate = chartView.getSuperGraphLayout().getStartDate();
            if (TextUtils.isEmpty(measureDate)) {
                refreshData();
            }
        });

    }

    /**
     * User-driven refresh; notifyState uses requestKLine(false) instead for automatic refreshes.
     */
    private void refreshData() {
        requestKLine(true);
    }

    /**
     * The flag is set before the grey-market check, so a detail that is not grey-market still uses
     * up the single attempt.
     */
    private void scheduleGreyMarketCountdown() {
        if (!hasGreyCountdown) {
            hasGreyCountdown = true;
            GreyMarketInfo market = detailResp.getGreyMarket();
            if (PriceValidator.isGreyMarket(market)) {
                long date = market.getDate();
                // The target instant is built by joining the date digits and the start-time text,
                // and is then parsed together with the reference time.
                String instant = String.valueOf(date) + market.getStartTime();
                String formattedRef = market.getSystemTime();
                // The reference is the system time carried in the response, parsed with a
                // second-precision pattern, so the countdown does not depend on the device clock.
                long refMillis = DateUtils.parseMillis(StringUtils.nullToEmpty(formattedRef), "yyyy-MM-dd HH:mm:ss", 0L);
                long targetTime = DateUtils.parseMillis(instant, "", 0L);
                long elapsed = targetTime - refMillis;
                // Only a future start counts down: a target of 10:00:00 against a reference of
                // 09:58:00 gives 120000 ms, while zero or a negative gap starts nothing.
                if (elapsed > 0) {
                    chartView.getSuperGraphLayout().startCountDown(elapsed, () -> {
                        MarketDataLoader loader = dataLoader;
                        // The loader is read into a local and checked before reload, because the
                        // countdown finishes asynchronously.
                        if (loader != null) {
                            loader.reload();
                        }
                    });
                }
            }
        }
    }

    /**
     * Chooses a placeholder detail from account state and market, checking Hong Kong, then US with
     * margin, then domestic; any other market falls to the last case.
     */
    private void initDefaultDetail() {
        if (AccountStatus.isStateActive() && MarketUtils.isHongKongMarket(stockInfo.marketCode)) {
            detailResp = new StockDefaultDetailResp(true, 10);
        } else if (AccountHelper.isMarginEnabled() && MarketUtils.isUsMarket(stockInfo.marketCode)) {
            detailResp = new StockDefaultDetailResp(false, 1);
        } else if (MarketUtils.isDomesticMarket(stockInfo.marketCode)) {
            detailResp = new StockDefaultDetailResp(false, 5);
        } else {
            detailResp = new StockDefaultDetailResp(false, 0);
        }

        // Applied without a frame rebuild, and only if no cached or loaded data has arrived yet.
        if (!hasLoadedData) {
            applyDetailResp(detailResp, false);
        }

    }

    /**
     * Selects defaultTabIndex at most once and only when it is a valid pager index. With four
     * frames, index 3 is selected; -1 or 4 is skipped and the flag stays false, so later calls can
     * still apply it.
     */
    private void restoreTabPosition() {
        if (!hasRestoredTab && pagerAdapter.getCount() > defaultTabIndex && defaultTabIndex >= 0) {
            viewPager.setCurrentItem(defaultTabIndex);
            hasRestoredTab = true;
        }
    }

    private void openLandscapeChart() {
        Intent intent = LandscapeTechniqueActivity.newIntent(this, stockInfo, getGraphType());
        // Request code 100 is matched in onActivityResult to read back the graph type chosen in
        // landscape.
        startActivityForResult(intent, 100);
    }


    /**
     * Places the bubble above the alert entry, the second grid column, measured from the parent's
     * right edge.
     */
    private void positionGuideTip() {
        int[] itemPos = new int[2];
        tabRecyclerView.getLocationInWindow(itemPos);

        int columnWidth = tabRecyclerView.getWidth() / tabItems.size();

        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;

        layoutParams.bottomMargin = DensityUtil.dipToPx(50f);
        // The alert column's centre lies at itemPos[0] + 1.5 columns. For example, with a 1080 px
        // parent, the grid at x 540 and 540 px wide, the column is 270 px, 3*270/2 is 405, and the
        // margin is 1080 - 405 - 540 - 11dp in pixels.
        layoutParams.rightMargin = stockPageLayout.getWidth() - 3 * columnWidth / 2 - itemPos[0] - DensityUtil.dipToPx(11f); //向左偏移11dp

        BubbleTipManager.show(remindTip, stockPageLayout, layoutParams);
    }

    /**
     * Queries the alert state for one stock key. The caller owns the returned Disposable and adds
     * it to the activity's disposables.
     */
    private Disposable checkRemindStatus(String stockCode) {
        BaseQueryRequest params = new QueryLightReq().setKey(stockCode);
        return ProviderHolder.INSTANCE.getMarketProvider().queryLight(params.getQuery())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    LoggerFacade.info("check stock remind code : %s", data.code);
                    // The toggle is checked only for a strict success whose status is "1"; any
                    // other response or an error unchecks it.
                    if (data.isStrictSuccess()) {
                        updateTabChecked("remind", "1".equals(data.entity.getStatus()));
                    } else {
                        updateTabChecked("remind", false);
                    }
                }, throwable -> {
                    LoggerFacade.error("check stock remind error : %s", throwable);
                    updateTabChecked("remind", false);
                });
    }

    /**
     * Only looks up views; setupTabAdapter, addTabItems and bindListeners need these fields, so
     * this must run first.
     */
    private void bindViews(View contentView) {
        stockPageLayout = contentView.findViewById(R.id.cl_stock_page);
        viewPager = contentView.findViewById(R.id.fundamental_view_pager);
        tabIndicator = contentView.findViewById(R.id.tab_layout);
        scrollView = contentView.findViewById(R.id.scroll_view);
        orderButton = contentView.findViewById(R.id.tv_order);
        newStockDetailButton = contentView.findViewById(R.id.tv_new_stock_detail);
        greyMarketButton = contentView.findViewById(R.id.tv_grey_market_trade);
        buttonContainer = contentView.findViewById(R.id.button_container);
        refreshLayout = contentView.findViewById(R.id.swipe_refresh_layout);
        tabRecyclerView = contentView.findViewById(R.id.rv_cms_btn);
        bottomLayout = contentView.findViewById(R.id.cl_bottom_layout);
    }

    @Override
    protected View createContentView() {
        // Relies on checkParams having already set stockInfo, because the chart view and
        // everything after it read stockInfo without a null check.
        RouteManager.autoValue(this);
        setPageName("");

        portfolioManager = PortfolioManager.getInstance();
        dataLoader = new MarketDataLoader(this);
        remindRemover = new StockRemindManager(this);

        // The chart's order callback passes a price string that becomes the order price, and is
        // ignored while isOrderEnabled is false.
        chartView = new StockDetailView(this, stockInfo, v -> {
            EventTracker.track(MarketStockActivity.this, "");
            if (isOrderEnabled) {
                loginThenOrder(v);
            }
        });

        View contentView = View.inflate(this, R.layout.activity_stock_page, null);

        // The steps below depend on their order: views are bound before the adapter is set up, the
        // adapter exists before items are added, and listeners exist before frames and data
        // arrive.
        bindViews(contentView);

        setupTabAdapter();

        addTabItems();

        bindListeners();

        loadPageItems();

        showGuideTip();

        ViewGroup bodyLayout = contentView.findViewById(R.id.fl_body);
        bodyLayout.addView(chartView.getFrameView());

        setTitleText(String.format("", stockInfo.getSecurityName(), stockInfo.securityCode));

        // The placeholder detail is set before the request, so detailResp is non-null by the time
        // any callback or listener reads it.
        initDefaultDetail();

        dataLoader.loadStockDetail(true, stockInfo, getGraphType());

        return contentView;
    }

    @Override
    protected boolean checkParams() {
        // A serialized SecurityBasicInfo extra wins; routed string fields are the fallback.
        stockInfo = (SecurityBasicInfo) getIntent().getSerializableExtra("stock_param");
        if (stockInfo == null) {
            RouteManager.autoValue(this);
            // Code, type and market must all be non-empty or the page refuses to open; the name
            // may be missing.
            if (StringUtils.isAnyEmpty(new String[]{stockCode, stockType, marketCode})) {
                LoggerFacade.verbose("params contains null,  stockCode = %s, stockType = %s, marketCode = %s", stockCode, stockType, marketCode);
                return false;
            }
            stockInfo = SecurityBasicInfo.newBuilder()
                    .securityCode(stockCode)
                    .securityType(stockType)
                    .securityName(stockName)
                    .marketCode(marketCode)
                    .build();
        }

        return super.checkParams();
    }

    public SecurityBasicInfo getStockInfo() {
        return stockInfo;
    }

    public StockRemindInfo getRemindInfo() {
        return remindInfo;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the landscape chart's result (request code 100) carries a graph type; a missing
        // extra keeps the current type.
        if (requestCode == 100 && data != null) {
            int type = data.getIntExtra("graphType", getGraphType());
            chartView.getSuperGraphLayout().setNextGraphType(type);
        }

        LoggerFacade.info("stock onActivityResult - return to market stock activity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Released here along with the loader's subscriptions and the pager frames, so none
        // outlive the page.
        BaseApplication.unregisterLocalReceivers(new BroadcastReceiver[]{priceReceiver});

        if (dataLoader != null) {
            dataLoader.unsubscribe();
        }

        if (pagerAdapter != null) {
            pagerAdapter.clearFrames();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        Map<String, String> eventExtra = new HashMap<>();
        eventExtra.put("stockCode", stockInfo.getStockMark());
        EventTracker.track(this, "", eventExtra);

        chartView.getSuperGraphLayout().setCheckedGraphType(getGraphType());
        // Re-syncs the portfolio toggle from the manager on every resume, since the list may have
        // changed on another screen.
        updateTabChecked("portfolio", portfolioManager.containsStock(stockInfo.marketCode.concat(stockInfo.securityCode)));

        chartView.onShow();
        // The chart and current frame are shown here and hidden again in onStop.
        pagerAdapter.showCurrentFrame();

        // The alert state is queried only for a trade-logged-in user; otherwise the toggle keeps
        // its last state.
        if (UserAccountManager.isTradeLoggedIn()) {
            addDisposables2(checkRemindStatus(stockInfo.getStockMark()));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        chartView.onHide();
        pagerAdapter.hideCurrentFrame();
    }

    @Override
    public String getLogParam() {
        return "marketCode =" + marketCode + ", stockName = " + stockName + ", stockCode = " + stockCode + ", stockType = " + stockType;
    }

    /**
     * Applies one detail to the page. The second argument decides whether the pager frames are
     * rebuilt and the default tab is resolved.
     */
    private void applyDetailResp(StockDetailResp detailResp, boolean fromCache) {
        String title = StringUtils.nullToEmpty(detailResp.getTitle());
        // The security name becomes the part of the title before the first "("; for example, a
        // title of "Foo(00001)" gives "Foo".
        stockInfo.setSecurityName(StringUtils.substringRange(title, 0, title.indexOf("("), ""));

        setTitleText(title);

        showDelayIcon(detailResp.getDelay() == 1);

        RankItemResp price = detailResp.getPrice();
        chartView.setDetail(detailResp);

        remindInfo.setTitle(title);
        remindInfo.setPrice(price.getLastPrice());
        remindInfo.setRate(price.getChangeRatio());
        remindInfo.setPrecPrice(detailResp.getPrevClosePrice());
        remindInfo.setColor(AppConfigManager.getInstance().getTextColor(price.ct.intValue()));

        // Three exclusive states: a grey-market session shows only the grey-market trade button,
        // an active security state shows no order button and the IPO area (plus the new-stock
        // button in Hong Kong), and otherwise the normal order button is shown.
        if (PriceValidator.isGreyMarket(detailResp.getGreyMarket())) {
            greyMarketButton.setVisibility(View.VISIBLE);
            orderButton.setVisibility(View.GONE);
            isOrderEnabled = true;
            newStockDetailButton.setVisibility(View.GONE);
            chartView.setIpoVisible(false);
        } else if (PriceValidator.isSecuStateActive(price.getSecuState())) {
            greyMarketButton.setVisibility(View.GONE);
            orderButton.setVisibility(View.GONE);
            isOrderEnabled = false;
            if (MarketUtils.isHongKongMarket(stockInfo.marketCode)) {
                newStockDetailButton.setVisibility(View.VISIBLE);
            } else {
                newStockDetailButton.setVisibility(View.GONE);
            }
            chartView.setIpoVisible(true);
        } else {
            greyMarketButton.setVisibility(View.GONE);
            orderButton.setVisibility(View.VISIBLE);
            isOrderEnabled = true;
            newStockDetailButton.setVisibility(View.GONE);
            chartView.setIpoVisible(false);
        }

        // The container decision can override isOrderEnabled from the block above: outside the
        // Hong Kong active case, the container is hidden and ordering is disabled when canTradeNow
        // returns true.
        if (PriceValidator.isSecuStateActive(price.getSecuState()) && MarketUtils.isHongKongMarket(stockInfo.marketCode)) {
            buttonContainer.setVisibility(View.VISIBLE);
        } else {
            if (MarketUtils.canTradeNow(stockInfo.securityCode, stockInfo.getSecurityType(), stockInfo.marketCode, price.getSecuState(), detailResp.getIsTong())) {
                buttonContainer.setVisibility(View.GONE);
                isOrderEnabled = false;
            } else {
                buttonContainer.setVisibility(View.VISIBLE);
            }
        }

        // Posted so the tab row's height and the bubble's position use the widths and visibility
        // after layout.
        bottomLayout.post(() -> {
            setButtonsVisible(buttonContainer.getVisibility() != View.GONE);
            positionGuideTip();
        });

        if (fromCache) {
            // TabFrameFactory receives the current frames and the detail and returns the new list,
            // which is copied back into pageItems so the adapter keeps the same list.
            List<BaseFrame> frames = TabFrameFactory.buildTabFrames(this, pageItems, detailResp, stockInfo, getTitleText());
            pageItems.clear();
            pageItems.addAll(frames);

            // With no frames, the tabs and pager are hidden and the scroll view is told its list
            // is empty.
            if (pageItems.isEmpty()) {
                tabIndicator.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                scrollView.setIsListEmpty(true);
            } else {
                tabIndicator.setVisibility(View.VISIBLE);
            }

            pagerAdapter.setFrames(pageItems);
            pagerAdapter.showCurrentFrame();

            tabIndicator.setViewPager(viewPager);

            // A routed tab key is looked up first. Without a match, the capital chart frame is
            // stored as the default, but it is selected now only in an open Hong Kong market;
            // notifyState may select it later.
            defaultTabIndex = TabFrameFactory.indexOfTabFrame(defaultTabKey, pageItems);
            if (defaultTabIndex < 0) {
                defaultTabIndex = TabFrameFactory.indexOfCapitalChartFrame(pageItems);
                if (MarketUtils.isHongKongMarket(stockInfo.marketCode) && MarketStateMonitor.getInstance().isHkOpen()) {
                    restoreTabPosition();
                }
            } else {
                restoreTabPosition();
            }

        }

    }


    /**
     * The four route keys match the package-private fields that checkParams reads back when no
     * serialized extra is present.
     */
    public static void navigateToStockDetail(Context context, String marketCode, String stockCode, String stockName, String stockType) {
        RouteBuilder builder = RouteManager.route("StockDetail");
        builder.withString("marketCode", marketCode);
        builder.withString("stockCode", stockCode);
        builder.withString("stockName", stockName);
        builder.withString("stockType", stockType);
        builder.go(context);
    }


    final void openTradeAccountAfterLogin(String price) {
        // Continues only when the delayed security check emits true. The quote fields come from
        // the current detailResp, and price may be null when no order price was chosen.
        addDisposables2(UserAccountRepository.delayedSecurityCheck(this).subscribe(hasLoggedIn -> {
            if (hasLoggedIn) {
                StockBaseModel.Builder builder = StockBaseModel.newBuilder();
                builder.setSecurityName(stockInfo.getSecurityName());
                builder.setSecurityCode(stockInfo.securityCode);
                builder.setMarketCode(stockInfo.marketCode);
                builder.setLastPrice(detailResp.getPrice().getLastPrice());
                builder.setChangeValue(detailResp.getPrice().getChangeValue());
                builder.setChangeRatio(detailResp.getPrice().getChangeRatio());
                builder.setColor(detailResp.getPrice().ct.intValue());
                builder.setOrderPrice(price);
                HasAccountActivity.start(MarketStockActivity.this, builder.build());
            }
        }));
    }

    private void loginThenOrder(String price) {
        // The price is stored in the re-login action, which handles the rest of the order flow.
        UserAccountRepository.openLoginOrCallback(MarketStockActivity.this, new MarketStockReloginAction(this, price));
    }

    private void requestKLine(boolean manualRequest) {
        int rightPlacement = chartView.getSuperGraphLayout().getCandleRight();
        int graphIndex = getGraphType();
        // Captures the graph type and candle offset at request time, so the response is drawn into
        // the slot that asked for it; responses without an entity are ignored.
        addDisposables2(dataLoader.getKLineWithCache(stockInfo, graphIndex, rightPlacement)
                .subscribe(data -> {
                    if (data.hasEntity()) {
                        chartView.updateCandleData(graphIndex, rightPlacement, data, manualRequest);
                    }
                }));

    }

    /**
     * Collapses the tab row to zero height instead of marking it GONE, by cloning the bottom
     * layout's constraints, changing one height and reapplying them.
     */
    private void setButtonsVisible(boolean isShowButton) {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(bottomLayout);
        int height = ConstraintSet.WRAP_CONTENT;
        if (!isShowButton) {
            height = 0;
        }
        constraintSet.constrainHeight(tabRecyclerView.getId(), height);
        constraintSet.applyTo(bottomLayout);
    }

    private void togglePortfolio(boolean isChecked) {

        if (isChecked) {
            // Adding an already listed stock does nothing. When the manager refuses a new one, the
            // user sees the limit message and the checkbox is turned back off.
            if (!portfolioManager.containsStock(stockInfo.getStockMark())) {
                if (portfolioManager.addStock(stockInfo)) {
                    showMessage(getString(R.string.portfolio_added));
                } else {
                    showMessage(getString(R.string.portfolio_limit_tips));
                    updateTabChecked("portfolio", false);
                }
            }
        } else {
            // A held stock cannot leave the portfolio, so the checkbox is set back on. A removal
            // also clears the alert toggle and deletes the stock's alert.
            if (portfolioManager.isHeld(stockInfo.getStockMark())) {
                updateTabChecked("portfolio", true);
                showMessage(getString(R.string.portfolio_remove_forbidden));
            } else {
                portfolioManager.removeStock(stockInfo.getStockMark());
                updateTabChecked("remind", false);
                addDisposables2(remindRemover
                        .deleteStockRemind(stockInfo.getStockMark()));
                showMessage(getString(R.string.portfolio_removed));
            }
        }
    }


    /**
     * While the price view is visible, the top state text shows the subtitle; once it scrolls
     * away, a price line replaces it only for a grey-market or abnormal security state.
     */
    private void updatePriceText(boolean isVisible, StockDetailResp detailResp) {
        if (isVisible) {
            setStateText(detailResp.getSubtitle().getContent(), getResources().getColor(R.color.st_text_minor_common_white));
        } else if (PriceValidator.isGreyMarket(detailResp.getGreyMarket()) || !PriceValidator.isSecuStateNormal(detailResp.getPrice().getSecuState())) {
            RankItemResp price = detailResp.getPrice();
            String priceText = String.format("", price.getLastPrice(), price.getChangeValue(), price.getChangeRatio());
            int color = getResources().getColor(R.color.st_text_minor_common_white);
            // A ct value of 2 keeps the default white; any other value takes the configured text
            // color.
            if (2 != price.ct.intValue()) {
                color = AppConfigManager.getInstance().getTextColor(price.ct.intValue());
            }
            setStateText(priceText, color);
        }
    }

    @Override
    public void onSuccess(int op, Object param) {
        // Action 2 is the alert action: a non-null result marks the alert as set.
        if (op == 2) {
            updateTabChecked("remind", param != null);
        }
    }

    @Override
    public void onDataLoaded(Object data, String businessId) {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (data instanceof StockDetailResp) {
            detailResp = (StockDetailResp) data;
            // While trading is possible, push is active and the user is logged in, only the graph
            // is updated; the full page refresh below is skipped.
            if (isTradeable && dataLoader.isPushActive() && UserAccountManager.isTradeLoggedIn()) {
                chartView.updateGraphData(detailResp);
            } else {
                // On the first loaded detail, isFirstLoad is still false, so the frames are
                // rebuilt; later loads only refresh the page.
                applyDetailResp(detailResp, !isFirstLoad);
                scheduleGreyMarketCountdown();
                chartView.setCurrentTimestamp(detailResp.getDateDay());

                // Push is subscribed and the receiver registered only on the first load, so later
                // reloads do not register again.
                if (!isFirstLoad && AccountStatus.isStateActive() && MarketUtils.isHongKongMarket(stockInfo.marketCode)) {
                    dataLoader.subscribeMarketPush(TradeFormatUtils.extractZdkCodes(detailResp.getDataGrid()), stockInfo.marketCode, stockInfo.securityCode, chartView);
                    priceReceiver = new MarketStockNetworkReceiver(this, this);
                    BaseApplication.registerLocalReceiverForActions(priceReceiver, new String[]{});
                }
            }

            hasLoadedData = true;
            isFirstLoad = true;
        }
        // Posted so the jump to the bottom runs after the new content has been laid out.
        if (pendingScrollFlag == 1) {
            pendingScrollFlag = 0;
            scrollView.post(() -> scrollView.fullScroll(View.FOCUS_DOWN));
        }
    }

    @Override
    public void onDataError(int errorCode, String tag, String message) {
        refreshLayout.setRefreshing(false);
        // The error is drawn on the chart for the graph type selected now.
        chartView.getSuperGraphLayout().showLoadError(getGraphType(), errorCode);
    }

    @Override
    public void onCachedData(long cacheTime, Object data) {
        // A cached detail is used only before any other data, and is applied with a frame rebuild.
        if (data instanceof StockDetailResp && !hasLoadedData) {
            detailResp = (StockDetailResp) data;
            hasLoadedData = true;
            applyDetailResp(detailResp, true);
        }
    }

    @Override
    public void notifyState(boolean marketOpen, boolean shiftLineResult, boolean marketActive) {
        String market = stockInfo.marketCode;
        // The market's open, shift-line and active flags are reduced to one tradeable flag, which
        // also gates the push-only path in onDataLoaded.
        isTradeable = MarketUtils.resolveByMarket(market, marketOpen, shiftLineResult, marketActive);
        if (MarketUtils.isHongKongMarket(market) && isTradeable) {
            restoreTabPosition();
        }

        chartView.getSuperGraphLayout().setOneGraphInteractive(MarketStateMonitor.getInstance().isMarketOpen(market));
        // Automatic refresh is allowed only while tradeable and resumed. It reloads the K-line
        // without the manual flag and also reloads the detail.
        AutoRefreshHelper.invokeIfRefreshable(isTradeable && isActivityResumed(), market, () -> {
            requestKLine(false);
            dataLoader.reload();
            return null;
        });
    }

    @Override
    public void onFailure(int actionCode, Object data) {
        // Action 0 delivers a message to show when it is non-empty; action 2 means the alert
        // failed, so its toggle is cleared.
        if (actionCode == 0) {
            String successMail = (String) data;
            if (!TextUtils.isEmpty(successMail)) {
                showMessage(successMail);
            }
        } else if (actionCode == 2) {
            updateTabChecked("remind", false);
        }

    }

    /**
     * Every item of the given type is updated; setEnabled holds the checked state that the binders
     * show, and each changed row is redrawn on its own.
     */
    private void updateTabChecked(String tabCode, boolean isChecked) {
        if (CollectionUtils.isEmpty(tabItems)) {
            return;
        }
        for (int i = 0; i < tabItems.size(); i++) {
            EntranceItem item = tabItems.get(i);
            if (tabCode.equals(item.getType())) {
                item.setEnabled(isChecked);
                tabAdapter.notifyItemChanged(i);
            }
        }
    }
}
