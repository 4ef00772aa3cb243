/*
 * Shows the user's collected information as a paged list. onResume starts loading only while the
 * adapter holds no data. loadCollectedInfo asks the repository for 20 items after the cursor
 * nextTs, updates the adapter footer, then appends the items. The adapter's load listener fetches
 * later pages with the stored cursor. Every request is kept in one CompositeDisposable that
 * onDestroy disposes. With nothing loaded an error replaces the content through the placeholder
 * switcher; otherwise it only shows a toast.
 */
package com.zenbedex.ui.information;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.ui.core.FailedLoadingEmptyLayout;
import cn.belnorex.ui.core.SuperToast;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.core.base.BaseActivity;
import com.zenbedex.helper.ErrorMessageHelper;
import com.zenbedex.helper.PlaceholderViewSwitcher;
import com.zenbedex.http.model.information.CollectInfoQueryReq;
import com.zenbedex.http.model.information.CollectedInfoResp;
import com.zenbedex.ui.information.adapter.CollectedInfoAdapter;
import com.zenbedex.ui.information.data.CollectInfoRepository;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class CollectedInfoActivity extends BaseActivity {

    private CollectedInfoAdapter adapter;
    private RecyclerView recyclerView;
    private FailedLoadingEmptyLayout failedLoadingLayout;
    private ViewGroup contentContainer;
    private PlaceholderViewSwitcher placeholder = new PlaceholderViewSwitcher();
    private ViewGroup noResultLayout;

    /**
     * Latest list request; it is untracked before a new one replaces it.
     */
    private Disposable pendingRequest;
    private CompositeDisposable requestDisposables = new CompositeDisposable();
    /**
     * Null asks for the first page; it changes only when a response carries a non-empty next value
     * and is never reset, so later loads continue from the last cursor.
     */
    private String nextTs = null;

    private CollectInfoRepository repository;

    private void loadCollectedInfo() {
        // CompositeDisposable.remove also disposes the removed request, so at most one list
        // request is in flight.
        untrack(pendingRequest);
        LoggerFacade.info("start to query collect information, nextTs = %s", nextTs);
        // doFinally hides the full-page loading view after success, failure or disposal alike.
        pendingRequest = repository.getCollectedList(nextTs, 20)
                .doFinally(() ->failedLoadingLayout.hideLoading())
                .subscribe((data) -> {
            if (data.isStrictSuccess()) {
                LoggerFacade.info("query collect information success, nextTs = %s", nextTs);
                List<CollectedInfoResp.InfoModel> list = data.entity.getList();
                // An empty next value ends paging and leaves nextTs at its previous cursor.
                if (TextUtils.isEmpty(data.entity.getNext())) {
                    setHasMore(false);
                } else {
                    nextTs = data.entity.getNext();
                    setHasMore(true);
                }
                showCollectedList(list);
            } else {
                LoggerFacade.error("query collect information failed, nextTs = %s", nextTs);
                showLoadError(data.getStrictCode());
            }
        });
        track(pendingRequest);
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
     * Null-safe so a request that was never started can be passed.
     */
    private void track(Disposable request) {
        if (request == null) {
            return;
        }
        requestDisposables.add(request);
    }

    private void untrack(Disposable request) {
        if (request == null) {
            return;
        }
        requestDisposables.remove(request);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_collected_info);
        repository = new CollectInfoRepository();
        recyclerView = findViewById(R.id.recycler_view);
        contentContainer = findViewById(R.id.content_container);
        noResultLayout = findViewById(R.id.no_result_layout);

        failedLoadingLayout = findViewById(R.id.flel_activity_collected_info);
        failedLoadingLayout.setLoadingView(R.layout.resources_layout_loading);

        adapter = new CollectedInfoAdapter(recyclerView, this);
        // Invoked by the adapter when it wants the next page.
        adapter.setLoadListener(() -> {
            loadCollectedInfo();
        });
        recyclerView.setAdapter(adapter);
        // Retry reloads with the current nextTs, so it repeats the page that failed.
        placeholder.setRetryListener(view -> loadCollectedInfo());
        setPageName("我的收藏");
    }

    public void showCollectedList(List<CollectedInfoResp.InfoModel> list) {
        LoggerFacade.info("the number of results returned by query collection is: %s, beforeSize = %s", list.size(), adapter.getDataCount());
        adapter.appendItems(list);
        // Checked after appending, so the empty view appears only when no items exist at all.
        if (adapter.isEmpty()) {
            showEmptyView();
        } else {
            showList();
        }
        // Removes any error placeholder left from a previous failure.
        placeholder.restoreContent();
    }

    public void showLoadError(int code) {
        // Without loaded data the error replaces the content; with data a toast keeps the list
        // visible.
        if (adapter.getDataCount() == 0) {
            placeholder.showErrorWithCode(contentContainer, false, code);
        } else {
            ErrorMessageHelper.showErrorToast(code);
        }
    }

    public void setHasMore(boolean hasMore) {
        if (hasMore) {
            adapter.showLoading(false);
        } else {
            adapter.showNoMore();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every tracked request, including pending cancel-collection calls; anything added
        // to a disposed composite is disposed at once.
        requestDisposables.dispose();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reload only when empty, so resuming with data keeps the list and its paging position.
        if (adapter.getDataCount() <= 0) {
            // If the empty view is already showing, the reload runs without the full-page spinner.
            if (noResultLayout.getVisibility() == View.GONE) {
                failedLoadingLayout.showLoading();
            }
            loadCollectedInfo();
        }
    }

    public void cancelCollection(CollectInfoQueryReq req) {
        LoggerFacade.info("start to cancel collection, req = %s", req);
        // Tracked so onDestroy cancels it; the confirmation toast appears only when the result is
        // true.
        track(repository.cancelCollect(req)
                .subscribe(result -> {
                            LoggerFacade.info("cancel collection success, result is: %s", result);
                            if (result) {
                                SuperToast.showResId(BaseApplication.getAppContext(), R.string.have_cancel_collection);
                            }
                        }
                        , throwable -> LoggerFacade.error("cancel collection failed, error = %s", throwable)
                ));

        // The empty check runs as soon as the request is sent, not when its result arrives.
        if (adapter.isEmpty()) {
            showEmptyView();
        }
    }
}
