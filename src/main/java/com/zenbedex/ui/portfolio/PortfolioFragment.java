/*
 * Hosts a ViewPager of PortfolioListFrame tabs, one per portfolio type, and rebuilds that set when
 * the login state or whether any stocks exist changes. onCreate records both flags, and
 * createContentView binds the views and listeners, builds the pager, registers a local refresh
 * receiver and a network-state subscription, and queues a notice dialog and a hot-stock dialog.
 * Becoming visible and PortfolioRefreshReceiver both lead to refreshTabs, which rebuilds the tabs
 * only when a flag changed and then refreshes or hides the current tab.
 * PortfolioPageChangeListener writes currentTabType, and each frame reads it through its
 * TabIndexProvider.
 */
package com.zenbedex.ui.portfolio;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.utils.network.ui.PopTipLayout;
import cn.belnorex.utils.support.DeviceUtil;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.base.debug.DebugFlags;
import com.zenbedex.base.network.NetworkMonitor;
import com.zenbedex.core.base.AnimationType;
import com.zenbedex.core.base.BaseFragment;
import com.zenbedex.helper.InfoTipHelper;
import com.zenbedex.helper.NetworkTipController;
import com.zenbedex.http.model.market.RecommendHotStockResp;
import com.zenbedex.middleware.EventTracker;
import com.zenbedex.middleware.cache.LoginStateManager;
import com.zenbedex.middleware.http.ProviderHolder;
import com.zenbedex.middleware.manager.PortfolioManager;
import com.zenbedex.ui.frame.FramePagerAdapter;
import com.zenbedex.widget.ExtendedRelativeLayout;
import com.zenbedex.widget.ScrollableViewPager;
import com.zenbedex.widget.dialog.OpenPushDialog;
import com.zenbedex.widget.dialog.RecommendHotStockDialog;
import com.zenbedex.widget.horizontalscrollview.CenterScaleIndicator;

import java.util.ArrayList;

/**
 * Portfolio management hub.
 */
public class PortfolioFragment extends BaseFragment {
    /**
     * Frames in pager order; PortfolioPageChangeListener looks frames up in it by page position.
     */
    ArrayList<PortfolioListFrame> tabs = new ArrayList<>();
    protected PortfolioManager portfolioManager;
    /**
     * Starts at 1, the type of the "all" tab that every build includes.
     */
    int currentTabType = 1;

    private CenterScaleIndicator pagerIndicator;
    FramePagerAdapter pagerAdapter;
    ScrollableViewPager viewPager;
    private View editView;

    /**
     * These two flags are the snapshot refreshTabs compares against to decide on a rebuild.
     */
    private boolean hasPositionTab;
    private boolean marketEnabled;

    private BroadcastReceiver refreshReceiver;
    private RecommendStockCard pluginController;
    private NetworkTipController networkTipHelper;

    /**
     * On the first build the list is empty, so the range check skips onHide; afterwards the
     * visible tab is hidden before every frame is destroyed.
     */
    private void destroyTabs() {
        int tabCount = tabs.size();
        int currentIndex = viewPager.getCurrentItem();
        if (tabCount > currentIndex) {
            tabs.get(viewPager.getCurrentItem()).onHide();
        }
        for (int i = 0; i < tabCount; i++) {
            tabs.get(i).onDestroy();
        }
        tabs.clear();
    }

    private void setupPager() {
        buildTabs();
        pagerAdapter = new FramePagerAdapter(tabs);
        viewPager.setAdapter(pagerAdapter);
        pagerIndicator.setViewPager(viewPager);
        // With stocks absent only the "all" tab exists, so the indicator is hidden.
        pagerIndicator.setVisibility(marketEnabled ? View.VISIBLE : View.GONE);
    }

    private void bindListeners() {
        editView.setOnClickListener(v -> {
            EventTracker.trackEvent(getActivity(), "");
            Intent intent = new Intent(getActivity(), PortfolioEditActivity.class);
            Bundle bundle = new Bundle();
            // Passes the pager position, not the tab type, under "tab.index".
            bundle.putInt("tab.index", viewPager.getCurrentItem());
            intent.putExtras(bundle);
            startActivity(intent);
            getBaseActivity().overrideTransition(AnimationType.FADE_IN_FADE_OUT);
        });
        findView(R.id.iv_search).setOnClickListener(v -> {
            EventTracker.trackEvent(getActivity(), "");
            startActivity(new Intent(getActivity(), PortfolioSearchActivity.class));
        });
        viewPager.addOnPageChangeListener(new PortfolioPageChangeListener(this));
        ExtendedRelativeLayout stockTableLayout = (ExtendedRelativeLayout) findView(R.id.stockTableLayout);
        // Touches anywhere on the stock table are forwarded so the recommend card can react to
        // touches outside it.
        stockTableLayout.setTouchEventListener(motionEvent -> pluginController.onTouchOutside(motionEvent));
    }

    private void setTabSelectionProvider() {
        for (PortfolioListFrame frame : tabs) {
            // The lambda reads the field on each call, so frames see the latest selected type, not
            // the value at build time.
            frame.setTabIndexProvider(() -> currentTabType);
        }
    }

    private void registerReceivers() {
        refreshReceiver = new PortfolioRefreshReceiver(this);
        BaseApplication.registerLocalReceiverForActions(refreshReceiver, "portfolio_refresh", "portfolio_refresh_sync");
        // A connected state hides the network tip and a lost connection shows it.
        addDisposables(NetworkMonitor.observeNetworkState().subscribe(st -> networkTipHelper.setHidden(st.isConnected())));
    }

    private void buildTabs() {
        // Old frames are destroyed first so their presenters and subscriptions are released before
        // the new frames replace them.
        destroyTabs();
        // Tab order: type 1, then 3, 4 and 2 when stocks exist, and type 0 put at the front when
        // logged in and the position flag is on; so all conditions true give types 0, 1, 3, 4, 2.
        tabs.add(new PortfolioListFrame(getActivity(), 1, getString(R.string.all), "\u81ea\u9009-\u5168\u90e8\u9875\u9762"));
        if (marketEnabled) {
            tabs.add(new PortfolioListFrame(getActivity(), 3, getString(R.string.hk_stocks), "\u81ea\u9009-\u6e2f\u80a1\u9875\u9762"));
            tabs.add(new PortfolioListFrame(getActivity(), 4, getString(R.string.us_stocks), "\u81ea\u9009-\u7f8e\u80a1\u9875\u9762"));
            tabs.add(new PortfolioListFrame(getActivity(), 2, getString(R.string.hs), "\u81ea\u9009-\u6caa\u6df1\u9875\u9762"));
        }
        if (hasPositionTab && DebugFlags.instance.isPositionEnabled()) {
            tabs.add(0, new PortfolioListFrame(getActivity(), 0, getString(R.string.position), "\u81ea\u9009-\u6301\u4ed3\u9875\u9762"));
        }
        setTabSelectionProvider();
    }

    private void requestRecommendHotStock() {
        // Nothing is requested while this dialog is already displayed.
        if (RecommendHotStockDialog.isDisplayed(getActivity())) {
            return;
        }
        RecommendHotStockDialog dialog = new RecommendHotStockDialog(getActivity());
        // The hot-stock request starts only after the portfolio sync emits, and the dialog is
        // queued only if bindData accepts the data and the fragment is visible to the user.
        addDisposables(portfolioManager.syncPortfolio(true).subscribe(data -> {
            LoggerFacade.info("start to request recommend hot stock");
            addDisposables(ProviderHolder.INSTANCE.getMarketProvider().getRecommendHotStocks()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        if (result.isSuccess()) {
                            LoggerFacade.info("request recommend hot stock success, result = " + result);
                            if (dialog.bindData((RecommendHotStockResp) result.entity)) {
                                if (isUserVisible()) {
                                    dialog.enqueue();
                                }
                            }
                        } else {
                            LoggerFacade.error("request recommend hot stock failure, code = %s, msg = %s", result.code, result.error);
                        }
                    }, e -> LoggerFacade.error("request recommend hot stock failure, error = %s", e)));
        }));

    }

    private void showNoticeDialog() {
        // Skips when already displayed, and queues the dialog only if shouldShow agrees.
        if (OpenPushDialog.isDisplayed(getActivity())) {
            return;
        }
        OpenPushDialog dialog = new OpenPushDialog(getActivity());
        if (dialog.shouldShow()) {
            dialog.enqueue();
        }
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        // Uses the current page index; the list always holds at least the "all" tab after
        // setupPager.
        tabs.get(viewPager.getCurrentItem()).onHide();
        pluginController.onHide();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Each return to view refreshes with a sync.
        refreshTabs(true);
        pluginController.onShow();
        networkTipHelper.setHidden(DeviceUtil.isNetworkConnected(getActivity()));
        InfoTipHelper.showInfoTipsIfNeeded(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        portfolioManager = PortfolioManager.getInstance();
        // Snapshots the login state and stock presence that decide which tabs the first build
        // creates.
        hasPositionTab = LoginStateManager.isLoggedIn();
        marketEnabled = portfolioManager.hasStocks();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver added in registerReceivers.
        BaseApplication.unregisterLocalReceivers(refreshReceiver);
        if (pagerAdapter != null) {
            pagerAdapter.clearFrames();
        }
        pluginController.onDestroy();
        tabs.clear();
    }

    public static BaseFragment newInstance(Bundle extras) {
        PortfolioFragment fragment = new PortfolioFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    protected final void createContentView(Bundle savedInstanceState) {
        inflateView(R.layout.fragment_portfolio);
        pagerIndicator = (CenterScaleIndicator) findView(R.id.pagerIndicator);
        viewPager = (ScrollableViewPager) findView(R.id.stockListViewPager);
        editView = findView(R.id.tv_edit);
        // The card and tip controller are created before bindListeners and registerReceivers,
        // whose callbacks use them.
        pluginController = RecommendStockCard.create(getActivity(), (ViewGroup) findView(R.id.fl_plugin_container), findView(R.id.s_placeholder));
        networkTipHelper = new NetworkTipController((PopTipLayout) findView(R.id.ptl_network_tip));
        bindListeners();
        setupPager();
        registerReceivers();
        showNoticeDialog();
        requestRecommendHotStock();
    }

    /**
     * Every branch returns an empty string, so PortfolioPageChangeListener skips its tracking call
     * for each tab.
     */
    String getTabName(int position) {
        switch (tabs.get(position).getTabType()) {
            case 0:
                return "";
            case 1:
                return "";
            case 2:
                return "";
            case 3:
                return "";
            case 4:
                return "";
            default:
                return "";
        }
    }

    /**
     * Called with true on becoming visible and after "portfolio_refresh_sync", and with false
     * after "portfolio_refresh".
     */
    void refreshTabs(boolean syncNeeded) {
        boolean nextPosition = LoginStateManager.isLoggedIn();
        boolean nextMarket = portfolioManager.hasStocks();
        // The edit entry is shown only when stocks exist.
        editView.setVisibility(nextMarket ? View.VISIBLE : View.GONE);
        // A rebuild happens only when either flag differs from its last snapshot, and the new
        // values are stored first so buildTabs uses them.
        if (hasPositionTab != nextPosition || marketEnabled != nextMarket) {
            this.hasPositionTab = nextPosition;
            this.marketEnabled = nextMarket;
            buildTabs();
            pagerAdapter.setFrames(tabs);
            pagerIndicator.setVisibility(nextMarket ? View.VISIBLE : View.GONE);
            pagerIndicator.setViewPager(viewPager);
        }
        // After a rebuild the same index may now point at a different tab type, and that tab is
        // the one refreshed.
        PortfolioListFrame tab = tabs.get(viewPager.getCurrentItem());
        // When the fragment is not visible the tab is hidden so its presenter is unregistered.
        if (isVisible()) {
            tab.refresh(syncNeeded);
        } else {
            tab.onHide();
        }
        // Swiping is disabled when no stocks exist, since only one tab is present then.
        viewPager.setScrollable(nextMarket);
    }

}
