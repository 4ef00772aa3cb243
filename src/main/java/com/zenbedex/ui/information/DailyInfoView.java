/*
 * A pager frame listing daily information in pinned sections, with pull-to-refresh and paging on
 * scroll. loadData is the single request path: a refresh sends no cursor and replaces the
 * adapter's groups, while a load-more sends the id of the last item and appends. The flags
 * hasMore, footerLoading and hasLoadedOnce are shared by the request callbacks, loadMore and
 * onShow, and decide which footer, placeholder or dot appears. onShow loads the first page or
 * refreshes when InfoCache asks for it; onHide cancels the request and records the leave time.
 */
package com.zenbedex.ui.information;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.ui.core.FailedLoadingEmptyLayout;

import com.zenbedex.R;
import com.zenbedex.helper.ErrorMessageHelper;
import com.zenbedex.helper.PlaceholderViewSwitcher;
import com.zenbedex.http.model.information.DailyInfoResp;
import com.zenbedex.middleware.EventTracker;
import com.zenbedex.ui.frame.BaseFrame;
import com.zenbedex.ui.information.adapter.DailyInfoAdapter;
import com.zenbedex.ui.information.cache.InfoCache;
import com.zenbedex.ui.information.data.InfoRepository;
import com.zenbedex.widget.graph.library.view.RichFrameLayout;
import com.zenbedex.widget.market.PinnedSectionListView;
import com.zenbedex.widget.pullRefresh.PullToRefreshLayout;

import io.reactivex.disposables.Disposable;

import java.util.Iterator;
import java.util.List;

public class DailyInfoView extends BaseFrame {

    private PinnedSectionListView listView;
    private PullToRefreshLayout refreshLayout;
    private final FailedLoadingEmptyLayout emptyLayout;
    private DailyInfoAdapter adapter;
    private ProgressBar footerProgressBar;
    private final PlaceholderViewSwitcher statusHelper = new PlaceholderViewSwitcher();
    private TextView footerText;
    private Disposable requestDisposable;
    private RichFrameLayout frameLayout;


    /**
     * True only between showFooterLoading and hideFooterLoading; blocks a second load-more while
     * one runs.
     */
    private boolean footerLoading;
    /**
     * Starts true; each response overwrites it from the result wrapper's success flag.
     */
    private boolean hasMore = true;
    /**
     * Set only by a non-empty first-page response; afterwards empty results keep the list instead
     * of showing the empty message.
     */
    private boolean hasLoadedOnce = false;
    /**
     * Cleared by the first user pull and not set again here; only while true does a first-page
     * load show the dot.
     */
    private boolean autoRefresh = true;
    private String infoType;

    private InfoRepository dataSource;

    public DailyInfoView(Context context, String title, String type, InfoRepository dataSource) {
        super(new SingleInfoDailyFrame(context, context), title);
        this.dataSource = dataSource;
        this.infoType = type;

        frameLayout = (RichFrameLayout) getContentView();
        refreshLayout = findViewById(R.id.pull_refresh_layout);
        listView = findViewById(R.id.list_view);
        emptyLayout = findViewById(R.id.flel_frame_single_info_daily);
        emptyLayout.setLoadingView(R.layout.resources_layout_loading);

        adapter = new DailyInfoAdapter();
        listView.setAdapter(adapter);
        // Calls loadMore when scrolling stops at the last row.
        listView.setOnScrollListener(new LoadMoreScrollListener(this));
        // A user pull records an event, turns off the dot, and reloads from the first page.
        refreshLayout.setRefreshListener(layout -> {
            EventTracker.track(getContext(), "V2_T6_06_010");
            autoRefresh = false;
            loadData(false);
        });

        // The refresh layout takes the gesture only when the list cannot scroll further up, i.e.
        // it is at its top.
        refreshLayout.setOnChildScrollUpCallback((parent, child) -> listView.canScrollVertically(-1));
        statusHelper.setRetryListener(view -> loadData(false));
    }

    /**
     * Filters in place so the adapter never receives a null or empty section.
     */
    private void removeEmptyGroups(List<List<DailyInfoResp.ItemsBean>> groups) {
        Iterator<List<DailyInfoResp.ItemsBean>> iterator = groups.iterator();
        while (iterator.hasNext()) {
            List<DailyInfoResp.ItemsBean> group = iterator.next();
            if (group == null || group.isEmpty()) {
                iterator.remove();
            }
        }
    }

    private void stopRefresh(boolean success) {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    private void loadData(boolean loadMore) {
        Long cursorId = null;
        // A cursor is used only for load-more with items present; otherwise null requests the
        // first page.
        if (loadMore && adapter.getCount() > 0) {
            cursorId = adapter.lastItemId();
        }
        // Cancelling first keeps responses from interleaving; a refresh aborts an in-flight
        // load-more.
        cancelRequest();
        final Long finalCursorId = cursorId;
        requestDisposable = dataSource.fetchDailyInfo(infoType, finalCursorId)
                .doOnSubscribe(disposable -> {
                    if (loadMore) {
                        showFooterLoading();
                    } else { 
                        if (autoRefresh) {
                            frameLayout.showDot();
                        }
                    }
                })
                .doFinally(() -> {
                    emptyLayout.hideLoading();
                    if (loadMore) {
                        if (hasMore) {
                            hideFooterLoading();
                        } else {
                            showNoMoreData();
                        }
                    } else {
                        frameLayout.removeDot();
                    }
                })
                .subscribe(result -> {
                    // Taken from the wrapper before the strict-success check, so a failed response
                    // also updates it.
                    hasMore = result.success;
                    if (result.value.isStrictSuccess()) {
                        LoggerFacade.info("query daily information data success, size = %s, type = %s", result.value.entity.size(), infoType);
                        frameLayout.removeText();
                        stopRefresh(true);
                        // The emptiness test counts raw groups, before removeEmptyGroups, so a
                        // response made only of empty groups still counts as loaded.
                        if (!result.value.entity.isEmpty()) {
                            if (!loadMore) {
                                hasLoadedOnce = true;
                            }
                            statusHelper.restoreContent();
                            removeEmptyGroups(result.value.entity);
                            // The first page adds the footer once and replaces all groups; a
                            // cursor page appends.
                            if (finalCursorId == null) {
                                addFooterView();
                                adapter.setGroups(result.value.entity);
                            } else {
                                adapter.addGroups(result.value.entity);
                            }
                        } else if (!hasLoadedOnce) {
                            statusHelper.setMessage(frameLayout, getContext().getString(R.string.empty_result), R.drawable.empty_state_info);
                        }
                    } else {
                        LoggerFacade.error("query daily information data failed, code = %s, type = %s, data = %s", result.value.code, infoType, result.value.entity);
                        stopRefresh(false);
                        ErrorMessageHelper.showErrorToast(result.value.getStrictCode());
                        statusHelper.showError(frameLayout, hasLoadedOnce);
                    }
                }, throwable -> {
                    LoggerFacade.error("query daily information data failed, throwable: %s", throwable.toString());
                    stopRefresh(false);
                    ErrorMessageHelper.showThrowableError(throwable);
                    statusHelper.showError(frameLayout, hasLoadedOnce);
                });
    }

    private void addFooterView() {
        // Adds the footer only once; createFooterView also assigns the footer widgets, which stay
        // null until a first page arrives.
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(createFooterView());
        }
    }

    private View createFooterView() {
        // Inflated without attaching; addFooterView attaches it to the list.
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.daily_footer_view, listView, false);
        footerProgressBar = footerView.findViewById(R.id.progress_bar);
        footerText = footerView.findViewById(com.syvotec.ocrdemo.R.id.text);
        return footerView;
    }

    private void hideFooterLoading() {
        if (footerLoading) {
            footerLoading = false;
            footerProgressBar.setVisibility(View.GONE);
            footerText.setVisibility(View.GONE);
        }
    }

    private void cancelRequest() {
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
    }

    /**
     * Order matters: with no more data the end footer shows unless the list is empty; otherwise a
     * running load, an empty list or a missing last id all skip the request.
     */
    final void loadMore() {
        if (!hasMore) {
            if (adapter.isEmpty()) {
                return;
            } else {
                showNoMoreData();
                return;
            }
        }
        if (footerLoading) {
            return;
        }
        if (adapter.isEmpty()) {
            return;
        }
        // A null last id gives no cursor, and a null cursor would reload the first page instead of
        // paging.
        if (adapter.lastItemId() == null) {
            return;
        }
        loadData(true);
    }

    /**
     * Footer widgets exist here because loadMore only runs with a non-empty adapter, which is
     * filled after addFooterView.
     */
    private void showFooterLoading() {
        if (footerLoading) {
            return;
        }
        footerLoading = true;
        footerProgressBar.setVisibility(View.VISIBLE);
        footerText.setVisibility(View.VISIBLE);
        footerText.setText(getFooterText(false));
    }

    private void showNoMoreData() {
        footerProgressBar.setVisibility(View.GONE);
        footerText.setVisibility(View.VISIBLE);
        footerText.setText(getFooterText(true));
    }

    @Override
    public void onHide() {
        super.onHide();
        cancelRequest();
        // InfoCache uses this leave time in shouldRefresh when the frame shows again.
        InfoCache.getInstance().markLeaveTime(infoType);
    }

    @Override
    public void onShow() {
        super.onShow();
        // The first show uses the full-page loading view; later shows scroll to the top and start
        // the refresh layout only when the cache says so.
        if (!hasLoadedOnce) {
            emptyLayout.showLoading();
            loadData(false);
        } else if (InfoCache.getInstance().shouldRefresh(infoType)) {
            listView.setSelection(0);
            refreshLayout.startRefresh();
        }
    }

    /**
     * True gives the no-more-data string, false the loading string.
     */
    private int getFooterText(boolean finish) {
        return finish ? R.string.no_more_data : R.string.is_loading;
    }
}
