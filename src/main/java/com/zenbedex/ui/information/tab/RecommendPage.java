/*
 * Shows recommended news with pull-to-refresh and load-more. Requests go through a
 * RecommendedInfoLoader built with this page, so the loader can call the page's public show and
 * loading methods. Refreshes go through loadRecommend, which first drops the adapter's last-read
 * entry, and paging asks the loader for cached pages after the last shown item. onShow loads when
 * the list is empty, or when InfoCache reports the page stale since the leave time that onHide
 * records.
 */
package com.zenbedex.ui.information.tab;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.ui.core.FailedLoadingEmptyLayout;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.helper.ErrorMessageHelper;
import com.zenbedex.helper.PlaceholderViewSwitcher;
import com.zenbedex.middleware.EventTracker;
import com.zenbedex.ui.information.adapter.LastReadAdapter;
import com.zenbedex.ui.information.cache.InfoCache;
import com.zenbedex.ui.information.data.RecommendedInfoLoader;
import com.zenbedex.ui.information.model.NewsItem;
import com.zenbedex.ui.information.view.ConceptDetailLoadingView;
import com.zenbedex.widget.pullRefresh.PullToRefreshLayout;

import java.util.List;

public class RecommendPage extends FragmentPage implements ConceptDetailLoadingView {
    private final PlaceholderViewSwitcher stateHelper = new PlaceholderViewSwitcher();

    private final RecommendedInfoLoader presenter = new RecommendedInfoLoader(this);

    private final RecyclerView recyclerView;
    private final View noResultLayout;
    private final FailedLoadingEmptyLayout emptyLayout;
    private final PullToRefreshLayout refreshLayout;
    private final LastReadAdapter adapter;

    public RecommendPage(Fragment fragment) {
        super(fragment, R.layout.frame_info_recommend, BaseApplication.getStringRes(R.string.recommend));

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        noResultLayout = findViewById(R.id.no_result_layout);

        emptyLayout = (FailedLoadingEmptyLayout) findViewById(R.id.flel_frame_info_recommend);
        emptyLayout.setLoadingView(R.layout.resources_layout_loading);

        refreshLayout = (PullToRefreshLayout) findViewById(R.id.pull_refresh_view);
        refreshLayout.setRefreshListener(refreshView -> {
            EventTracker.trackEvent(getContext(), "");
            loadRecommend(true);
        });
        refreshLayout.setOnChildScrollUpCallback((parent, view) -> recyclerView.canScrollVertically(-1));

        adapter = new LastReadAdapter(this, recyclerView);
        adapter.setLoadListener(RecommendPage.this::loadMore, true);
        recyclerView.setAdapter(adapter);
        // With no item animator, inserted or replaced items appear at once with no change
        // animation.
        recyclerView.setItemAnimator(null);

        // Retry from the error placeholder forces a fresh fetch.
        stateHelper.setRetryListener(view -> loadRecommend(true));

        setTrackingName("资讯-推荐页面");
    }

    private void loadRecommend(boolean forceFetch) {
        adapter.removeLastRead();
        // The last-read entry is removed before the request, and the loader receives the emptiness
        // checked after that removal.
        presenter.requestRecommend(adapter.isEmpty(), forceFetch);
    }

    private void loadMore() {
        // Paging needs a last item to continue from, so nothing is requested for an empty list.
        // For example, with 30 items the news id of the item at index 29 is sent with a page size
        // of 10.
        if (adapter.isEmpty()) {
            return;
        }
        presenter.loadCachedPage(((NewsItem) adapter.getItem(adapter.getDataCount() - 1)).getNewsId(), 10);
    }

    public void showError(int code) {
        // An empty list gets the full-frame error placeholder with retry; otherwise the list stays
        // and only a toast shows the code.
        if (adapter.isEmpty()) {
            stateHelper.showErrorWithCode(getFrameView(), false, code);
        } else {
            ErrorMessageHelper.showErrorToast(code);
        }
    }


    private void showList() {
        recyclerView.setVisibility(View.VISIBLE);
        noResultLayout.setVisibility(View.GONE);
    }

    private void showEmptyView() {
        recyclerView.setVisibility(View.GONE);
        noResultLayout.setVisibility(View.VISIBLE);
    }

    /**
     * True keeps the load-more footer loading; false shows the no-more footer.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            adapter.showLoading(false);
        } else {
            adapter.showNoMore();
        }
    }

    public void finishLoading(boolean forceFetch) {
        emptyLayout.hideLoading();
        // Leaves the refresh spinner in the state given by forceFetch rather than always stopping
        // it.
        refreshLayout.setRefreshing(forceFetch);
    }

    @Override
    public void onDestroy() {
        // The loader is released before the frame is torn down, and the adapter after it.
        presenter.release();
        super.onDestroy();
        adapter.release();
    }

    public void showRecommendData(List<NewsItem> recommendItem, boolean forceRefresh) {
        LoggerFacade.info("request recommended information size = %s, beforeSize = %s, refresh recommended information = %s",
                recommendItem.size(), adapter.getDataCount(), forceRefresh);

        // A forced refresh jumps to the top so the new first items are in view.
        if (forceRefresh) {
            recyclerView.scrollToPosition(0);
        }

        adapter.addItems(forceRefresh, recommendItem);

        if (adapter.isEmpty()) {
            showEmptyView();
        } else {
            showList();
        }
        stateHelper.restoreContent();
    }

    @Override
    public void showLoading() {
        refreshLayout.autoRefresh();
    }

    @Override
    public void onShow() {
        super.onShow();
        // An empty list shows the full loading view and starts the layout's auto refresh. A list
        // with items is reloaded only when the cache reports it stale, without forcing a fetch.
        if (adapter.isEmpty()) {
            emptyLayout.showLoading();
            refreshLayout.autoRefresh();
        } else {
            if (InfoCache.getInstance().shouldRefresh("recommend")) {
                loadRecommend(false);
            }
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        InfoCache.getInstance().markLeaveTime("recommend");
    }
}
