/*
 * Screen with three new-stock tabs (purchasing, listing and listed), all in one pager and sharing
 * one listing cache. Above the tabs sit a dismissible tip and a looping banner carousel.
 * createBodyView first fills tabIndex from the intent, then wires the listeners, builds the tabs
 * and starts the banner load. Pull-to-refresh reloads the current tab and the banners, and the
 * activity ends the refresh through the cache's onSuccess/onError callbacks. The app bar offset
 * and the current frame's state decide when the scroll view pins and when a pull counts as a
 * refresh.
 */
package com.zenbedex.ui.market.newstock;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.zenbedex.R;
import com.zenbedex.base.cache.DiskCache;
import com.zenbedex.base.cache.ShowTipKeys;
import com.zenbedex.http.model.misc.MyBannerResp;
import com.zenbedex.http.model.misc.NewStockTipResp;
import com.zenbedex.http.rx.RxTransformers;
import com.zenbedex.jockey.JockeyActivity;
import com.zenbedex.middleware.EventTracker;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.middleware.manager.ServerConfig;
import com.zenbedex.middleware.manager.ServerDataManager;
import com.zenbedex.middleware.manager.UserAccountManager;
import com.zenbedex.ui.frame.BaseFrame;
import com.zenbedex.ui.frame.FramePagerAdapter;
import com.zenbedex.ui.market.BaseMarketActivity;
import com.zenbedex.ui.market.finance.StockCalendarListingCache;
import com.zenbedex.ui.personal.login.UserAccountRepository;
import com.zenbedex.ui.portfolio.widget.CircleIndicator;
import com.zenbedex.widget.CoordinatedScrollView;
import com.zenbedex.widget.LoopViewPager;
import com.zenbedex.widget.horizontalscrollview.CenterScaleIndicator;
import com.zenbedex.widget.pullRefresh.PullToRefreshLayout;

import cn.belnorex.route.api.RouteManager;
import cn.belnorex.utils.NumberUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class NewStockCalendarActivity extends BaseMarketActivity implements
        LoopViewPager.PageIndicator,StockCalendarListingCache.LoadCallback {

    private AppBarLayout appBarLayout;
    private PullToRefreshLayout refreshLayout;
    private CenterScaleIndicator tabIndicator;
    private ViewPager viewPager;
    private CoordinatedScrollView scrollView;
    private View tipLayout;
    private View clearIcon;
    private View bannerLayout;
    private LoopViewPager bannerPager;
    private CircleIndicator circleIndicator;

    /**
     * Filled from the "tabindex" intent extra by RouteManager.autoValue; it is package-visible so
     * the generated helper can set it.
     */
    String tabIndex;

    /**
     * Latest app bar offset: 0 when fully expanded, and negative as it collapses.
     */
    private int scrollOffset;
    List<BaseFrame> pages = new ArrayList<>();
    /**
     * Tab that pull-to-refresh reloads; set in setupTabs and updated by NewStockPageListener on
     * each page change.
     */
    NewStockView currentPage;
    private FramePagerAdapter tabAdapter;

    private DiskCache cache;

    private String marketId;
    private Disposable bannerRequest;

    @Override
    public void initViews() {
        super.initViews();
        setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        showBody();
    }

    @Override
    protected View createBodyView() {
        // Must run before setupTabs, which parses tabIndex.
        RouteManager.autoValue(this);
        View view = View.inflate(this, R.layout.layout_new_stock_calendar, null);
        refreshLayout = view.findViewById(R.id.pull_refresh_layout);
        tipLayout = view.findViewById(R.id.tip_layout);
        clearIcon = view.findViewById(R.id.clear_icon);
        tabIndicator = view.findViewById(R.id.tab_indicator);
        viewPager = view.findViewById(R.id.main_view_pager);
        scrollView = view.findViewById(R.id.nested_scroll_view);
        appBarLayout = view.findViewById(R.id.app_bar_layout);
        bannerLayout = view.findViewById(R.id.banner_layout);
        bannerPager = view.findViewById(R.id.loop_view_pager);
        circleIndicator = view.findViewById(R.id.circle_indicator);
        bannerPager.setIndicator(this);
        circleIndicator.removeAllViews();

        marketId = getIntent().getStringExtra("marketId");
        // A missing or empty extra falls back to the "hk" market.
        if (TextUtils.isEmpty(marketId)) {
            marketId = "hk";
        }
        cache = DiskCache.open(this, "newStockCalendarCache", true);
        // The tip shows by default; the clear icon stores false under the per-user key, and it
        // then stays hidden.
        if (!cache.getBoolean(getTipKey(), true)) {
            tipLayout.setVisibility(View.GONE);
        }
        setupListeners();
        setupTabs();
        setTitleText(getString(R.string.new_stock_buy_title));
        setRightButton(getString(R.string.subscription_record_history), v -> {
            EventTracker.track(v.getContext(), "V2_T3_19_001");
            // The history page needs a login; the login action calls openIfLoggedIn after the
            // login flow finishes.
            UserAccountRepository.openLoginOrCallback(NewStockCalendarActivity.this,
                    new NewStockCalendarLoginAction(NewStockCalendarActivity.this));
        });
        setPageName("新股日历页面");
        loadBanners();
        return view;
    }

    private void setupListeners() {
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (layout, verticalOffset) -> {
            scrollOffset = verticalOffset;
            // Pinned only when fully collapsed. Example: with a total scroll range of 300, an
            // offset of -300 pins it and -299 does not.
            scrollView.setPinState(Math.abs(scrollOffset) == appBarLayout.getTotalScrollRange());
        });
        scrollView.setChildInterceptListener(() -> tabAdapter != null && tabAdapter.isCurrentFrameActive());
        clearIcon.setOnClickListener(v -> {
            tipLayout.setVisibility(View.GONE);
            cache.putBoolean(getTipKey(), false);
        });
        tipLayout.setOnClickListener(v -> {
            NewStockTipResp cachedNewStockTip = ServerDataManager.getInstance().getCachedNewStockTip();
            if (cachedNewStockTip != null) {
                String lang = AppConfigManager.getInstance().getLanguageName();
                String url;
                // Chooses the tip URL by app language: simplified Chinese, traditional Chinese, or
                // English for any other language; nothing opens if that URL is empty.
                if ("zh-hans".equals(lang)) {
                    url = cachedNewStockTip.getSimplifiedUrl();
                } else if ("zh-hant".equals(lang)) {
                    url = cachedNewStockTip.getTraditionalUrl();
                } else {
                    url = cachedNewStockTip.getEnUrl();
                }
                if (!TextUtils.isEmpty(url)) {
                    EventTracker.track(v.getContext(), "V2_T3_08_002");
                    JockeyActivity.openUrl(this, url);
                }
            }
        });

        refreshLayout.setLastUpdateTimeRelateObject(this);
        // Reloads only the visible tab; the other tabs keep their data until they refresh
        // themselves.
        refreshLayout.setRefreshListener(layout -> {

            if (currentPage != null) {
                currentPage.refresh();
            }
            loadBanners();
        });
        // The content counts as able to scroll up while the app bar is not fully expanded, or
        // while the current frame is not active.
        refreshLayout.setOnChildScrollUpCallback((parent, child) -> {
            if (scrollOffset != 0) {
                return true;
            }
            return tabAdapter != null && !tabAdapter.isCurrentFrameActive();
        });
        viewPager.addOnPageChangeListener(new NewStockPageListener(this));
    }

    /**
     * Called by NewStockCalendarLoginAction; the history URL opens only if the delayed security
     * check emits true, and the subscription is handed to addDisposables2.
     */
    final void openIfLoggedIn() {
        addDisposables2(UserAccountRepository.delayedSecurityCheck(this).subscribe(isLogged -> {
            if (isLogged) {
                JockeyActivity.openUrl(this, ServerConfig.getInstance().getStockHistoryUrl());
            }
        }));
    }

    private String getTipKey() {
        // Keyed by user id and environment index, so dismissing the tip affects only that account
        // in that environment.
        return ShowTipKeys.showTipKey(UserAccountManager.getUinString(), AppConfigManager.getInstance().getEnvironmentIndex());
    }

    private void setupTabs() {
        // A single cache shared by the three tabs, with the activity as its load callback; the
        // tabs differ only by their index 0, 1 or 2 and their title.
        StockCalendarListingCache cache = new StockCalendarListingCache(this, this);
        pages.add(new NewStockView(this,
                getString(R.string.purchasing), cache,
                0, marketId));
        pages.add(new NewStockView(this,
                getString(R.string.listing), cache,
                1, marketId));
        pages.add(new NewStockView(this,
                getString(R.string.listed_stock), cache,
                2, marketId));
        tabAdapter = new FramePagerAdapter(pages);
        viewPager.setAdapter(tabAdapter);
        tabIndicator.setViewPager(viewPager);
        // Unparseable input falls back to 0. Example: "2" opens the listed tab, "abc" opens the
        // first, and "5" is out of range, so the pager is left alone and currentPage falls back to
        // the first tab.
        int tabIndex = NumberUtils.parseIntOr(this.tabIndex, 0);
        if (tabIndex < pages.size()) {
            viewPager.setCurrentItem(tabIndex);
            currentPage = (NewStockView) pages.get(tabIndex);
        } else {
            currentPage = (NewStockView) pages.get(0);
        }
    }

    private void loadBanners() {
        // Disposing first keeps repeated refreshes from running overlapping banner requests.
        RxTransformers.disposeQuietly(bannerRequest);
        bannerRequest = ServerDataManager.getInstance()
                .fetchIpoBanners()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // An empty result or an error hides the whole banner area instead of showing
                    // an empty carousel.
                    if (list != null && !list.isEmpty()) {
                        List<LoopViewPager.BannerItem> items = new ArrayList<>();
                        for (MyBannerResp resp : list) {
                            items.add(new LoopViewPager.BannerItem(this, resp.getImageUrl(), resp.getJumpUrl()));
                        }
                        bannerPager.setDataList(items);
                        bannerLayout.setVisibility(View.VISIBLE);
                    } else {
                        bannerLayout.setVisibility(View.GONE);
                    }
                }, throwable -> bannerLayout.setVisibility(View.GONE));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxTransformers.disposeQuietly(bannerRequest);
    }

    @Override
    public void onError(int code) {
        refreshLayout.finishRefresh(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Auto-scroll runs only between onResume and onPause.
        bannerPager.stopAutoScroll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        bannerPager.startAutoScroll();
    }

    @Override
    public void onSuccess() {
        setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // A load can also succeed outside a pull, so the refresh is finished only if one is
        // running.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(true);
        }
    }

    @Override
    public void onPageSelected(int position) {
        circleIndicator.selectDot(position);
    }

    @Override
    public void setCount(int count) {
        // Dots are drawn only for more than one banner; a single banner or none clears them.
        if (count > 1) {
            circleIndicator.createDots(count, 0);
        } else {
            circleIndicator.removeAllViews();
        }
    }

    /**
     * A null marketId is accepted; createBodyView then uses "hk".
     */
    public static void start(Context context,String marketId){
        Intent intent = new Intent(context, NewStockCalendarActivity.class);
        intent.putExtra("marketId",marketId);
        context.startActivity(intent );
    }
}
