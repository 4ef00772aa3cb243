/*
 * Shows news for the user's portfolio stocks, or an add-stock prompt when the portfolio is empty.
 * On each call, refreshList chooses between a forced reload, a first load, a stale refresh and the
 * prompt. requestNews fetches through the shared InfoRepository and either replaces or appends the
 * results. Every subscription goes into one CompositeDisposable, which onDestroy clears. A
 * LoginStateReceiver registered in the constructor and unregistered in onDestroy clears the list
 * on login or logout, so the next onShow loads it again.
 */
package com.zenbedex.ui.information.tab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.ui.core.FailedLoadingEmptyLayout;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.helper.ErrorMessageHelper;
import com.zenbedex.helper.PlaceholderViewSwitcher;
import com.zenbedex.http.model.information.PortfolioNewsResp;
import com.zenbedex.middleware.http.action.ActionErrors;
import com.zenbedex.middleware.manager.PortfolioManager;
import com.zenbedex.ui.frame.BaseFrame;
import com.zenbedex.ui.information.adapter.LoadMoreAdapter;
import com.zenbedex.ui.information.adapter.SelfSelectedNewsViewHolder;
import com.zenbedex.ui.information.cache.InfoCache;
import com.zenbedex.ui.information.data.InfoRepository;
import com.zenbedex.ui.portfolio.PortfolioSearchActivity;
import com.zenbedex.util.SystemUtils;
import com.zenbedex.widget.list.BindableViewHolder;
import com.zenbedex.widget.pullRefresh.PullToRefreshLayout;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Collections;

public class SelfSelectPage extends BaseFrame {
    private final PlaceholderViewSwitcher stateHelper = new PlaceholderViewSwitcher();
    private CompositeDisposable disposables = new CompositeDisposable();

    private final InfoRepository dataSource;

    private final RecyclerView recyclerView;
    private final View addStockLayout;
    private final View noResultLayout;
    private final FailedLoadingEmptyLayout emptyLayout;
    private final PullToRefreshLayout refreshLayout;
    /**
     * Package-private so that LoginStateReceiver can clear it.
     */
    final NewsAdapter adapter;
    private final BroadcastReceiver loginReceiver;

    public SelfSelectPage(Context context, InfoRepository dataSource) {
        super(context, R.layout.frame_info_self_select, context.getString(R.string.self_select));

        this.dataSource = dataSource;

        findViewById(R.id.add_stock).setOnClickListener(view -> SystemUtils.startActivityByClass(view.getContext(), PortfolioSearchActivity.class));

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        addStockLayout = findViewById(R.id.add_stock_layout);
        noResultLayout = findViewById(R.id.no_result_layout);

        emptyLayout = (FailedLoadingEmptyLayout) findViewById(R.id.flel_frame_info_self_select);
        emptyLayout.setLoadingView(R.layout.resources_layout_loading);

        refreshLayout = (PullToRefreshLayout) findViewById(R.id.pull_refresh_view);
        // A pull forces a fetch whose result replaces the list.
        refreshLayout.setRefreshListener(refreshView -> refreshList(true));
        refreshLayout.setOnChildScrollUpCallback((parent, view) -> recyclerView.canScrollVertically(-1));

        adapter = new NewsAdapter(recyclerView);
        // Load-more runs a fetch that is not forced, and its result is appended.
        adapter.setLoadListener(() -> requestNews(false));
        recyclerView.setAdapter(adapter);

        stateHelper.setRetryListener(view -> onShow());

        // This registration is paired with the unregister call in onDestroy; both must stay in
        // place together.
        loginReceiver = new LoginStateReceiver(this);
        BaseApplication.registerLocalReceiverForActions(loginReceiver,
                new String[]{"login_event", "logout_event"});

        setTrackingName("资讯-自选页面");
    }

    private void refreshList(boolean forceRequest) {
        // Without portfolio stocks no request is made: the spinner stops, the list is emptied and
        // only the add-stock prompt is shown.
        if (PortfolioManager.getInstance().hasStocks()) {
            if (forceRequest) {
                requestNews(true);
            } else if (adapter.getDataCount() <= 0) {
                if (noResultLayout.getVisibility() == View.GONE) {
                    emptyLayout.showLoading();
                }
                requestNews(false);
            } else if (InfoCache.getInstance().shouldRefresh("self_selected")) {
                recyclerView.scrollToPosition(0);
                refreshLayout.autoRefresh();
            }
        } else {
            refreshLayout.setRefreshing(false);
            adapter.replaceData(Collections.<PortfolioNewsResp.NewsItem>emptyList());
            showAddStockLayout();
        }
    }

    private void requestNews(boolean isForceFetching) {
        disposables.add(dataSource.getPortfolioNews(isForceFetching)
                .doFinally(() -> {
                    emptyLayout.hideLoading();
                    refreshLayout.setRefreshing(false);
                }).subscribe(result -> {
                    // result.value is the list of items, and result.success, logged as
                    // hasMoreData, decides whether the footer offers more or shows no-more.
                    LoggerFacade.info("request portfolio news list success, size = %s, " +
                            "hasMoreData = %s, isForceFetching = %s", result.value.size(), result.success, isForceFetching);

                    if (isForceFetching) {
                        adapter.replaceData(result.value);
                    } else {
                        adapter.appendItems(result.value);
                    }
                    if (adapter.getDataCount() == 0) {
                        showEmptyView();
                    } else {
                        showList();
                    }
                    if (result.success) {
                        adapter.showLoading(false);
                    } else {
                        adapter.showNoMore();
                    }
                    stateHelper.restoreContent();
                }, error -> {
                    // With no items, the frame shows an error placeholder with the code derived
                    // from the throwable, and its retry reruns onShow. With items, the list is
                    // shown again and the error appears only as a message.
                    if (adapter.getDataCount() == 0) {
                        LoggerFacade.error("selfInfoAdapter isEmpty, request portfolio news error = %s", error);
                        stateHelper.showErrorWithCode(getFrameView(), adapter.getDataCount() > 0, ActionErrors.codeOf(error));
                    } else {
                        LoggerFacade.error("request portfolio news error = %s", error);
                        showList();
                        ErrorMessageHelper.showThrowableError(error);
                    }
                }));
    }

    /**
     * The three views are exclusive: each show method makes one of them visible and hides the
     * other two.
     */
    private void showAddStockLayout() {
        addStockLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        noResultLayout.setVisibility(View.GONE);
    }

    private void showList() {
        recyclerView.setVisibility(View.VISIBLE);
        addStockLayout.setVisibility(View.GONE);
        noResultLayout.setVisibility(View.GONE);
    }

    private void showEmptyView() {
        addStockLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        noResultLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseApplication.unregisterLocalReceivers(new BroadcastReceiver[]{loginReceiver});
        // Clearing disposes pending requests, so their callbacks no longer touch the destroyed
        // views.
        disposables.clear();
    }

    @Override
    public void onShow() {
        super.onShow();
        refreshList(false);
    }

    @Override
    public void onHide() {
        super.onHide();
        InfoCache.getInstance().markLeaveTime("self_selected");
    }

    /**
     * A load-more adapter for portfolio news that builds every row as a
     * SelfSelectedNewsViewHolder, whatever the view type.
     */
    class NewsAdapter extends LoadMoreAdapter<PortfolioNewsResp.NewsItem> {
        public NewsAdapter(RecyclerView recyclerView) {
            super(recyclerView);
        }

        @Override
        public BindableViewHolder<PortfolioNewsResp.NewsItem> createItemViewHolder(ViewGroup parent, int viewType) {
            return new SelfSelectedNewsViewHolder(parent);
        }
    }
}
