/*
 * One pager page that lists hot stocks of a single type string. The constructor builds the view,
 * wires pull-to-refresh and shows whatever list the disk cache holds under that type's key. onShow
 * then loads 15 entries from the market provider unless a load has already succeeded, and a pull
 * refresh loads again at any time. Each successful response is written back to the cache before it
 * is shown, so the next page built for this type starts from it. Only one request runs at a time,
 * because each load and each onHide dispose the previous one.
 */
package com.zenbedex.ui.portfolio;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbedex.R;
import com.zenbedex.base.cache.DiskCache;
import com.zenbedex.base.cache.HotStockKeys;
import com.zenbedex.base.util.JsonUtil;
import com.zenbedex.helper.ErrorMessageHelper;
import com.zenbedex.helper.PlaceholderViewSwitcher;
import com.zenbedex.http.model.market.HotStockResp;
import com.zenbedex.middleware.http.ProviderHolder;
import com.zenbedex.middleware.http.action.ActionException;
import com.zenbedex.ui.frame.BaseFrame;
import com.zenbedex.ui.portfolio.adapter.HotStockAdapter;
import com.zenbedex.widget.graph.library.view.RichFrameLayout;
import com.zenbedex.widget.pullRefresh.PullToRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class HotStockPage extends BaseFrame {

    private RichFrameLayout loadingLayout;
    private PullToRefreshLayout pullRefreshLayout;
    private View noResultLayout;
    private RecyclerView recyclerView;
    private HotStockAdapter adapter;
    private String type;

    private DiskCache cache;
    private String cacheKey;

    private Disposable requestDisposable;
    private boolean loaded;

    private PlaceholderViewSwitcher statusHelper = new PlaceholderViewSwitcher();

    /**
     * The list cached for this type is shown right away. The network load starts only in onShow.
     */
    public HotStockPage(Context ctx, String title, String type) {
        super(new HotStockFrameView(ctx, ctx), title);
        cache = DiskCache.open(ctx, "hotStockFrameCache");
        this.type = type;
        this.cacheKey = HotStockKeys.hotStockCacheKey(type);

        loadingLayout = (RichFrameLayout) getContentView();
        pullRefreshLayout = (PullToRefreshLayout) findViewById(R.id.pull_refresh_layout);
        noResultLayout = findViewById(R.id.no_result_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        adapter = new HotStockAdapter(recyclerView, type);
        recyclerView.setAdapter(adapter);
        pullRefreshLayout.setLastUpdateTimeRelateObject(this);
        pullRefreshLayout.setRefreshListener(view -> loadData(false));
        // Reports whether the list can still scroll up, that is, whether rows remain above the
        // visible ones.
        pullRefreshLayout.setOnChildScrollUpCallback((parent, child) -> recyclerView.canScrollVertically(-1));

        String json = cache.getString(cacheKey);
        List<HotStockResp> data = (List<HotStockResp>) JsonUtil.fromJson(json, new HotStockListTypeToken(this).getType());
        showList(data);
    }

    private void showList(List<HotStockResp> data) {
        // Null and an empty list are treated alike: both hide the list and show the no-result
        // view, and the adapter keeps the rows it had before.
        boolean hasData = data != null && !data.isEmpty();
        if (hasData) {
            showContent();
            adapter.updateStocks(data);
        } else {
            showEmpty();
        }
    }

    /**
     * Does nothing unless a pull refresh is in progress, so loads started from onShow leave the
     * refresh header alone.
     */
    private void setRefreshing(boolean refreshing) {
        if (pullRefreshLayout.isRefreshing()) {
            pullRefreshLayout.refreshComplete(refreshing);
        }
    }

    private void cacheList(List<HotStockResp> data) {
        // The list is copied into an ArrayList before it is serialised, which is the type the
        // token reads back in the constructor.
        List<HotStockResp> list = new ArrayList<>(data);
        cache.putString(cacheKey, JsonUtil.toJson(list));
    }

    private void loadData(final boolean showDotAnim) {
        // Disposing first means a refresh started while another load is running replaces that
        // load, so only the latest result reaches showList.
        cancelRequest();
        // Requests page argument 1 with 15 entries for this page's type string.
        requestDisposable = ProviderHolder.INSTANCE.getMarketProvider().queryHotStocks(type, 1, 15)
            .subscribeOn(Schedulers.io())
            .map(data -> {
                // A no-data answer counts as success: it marks the page loaded and is cached and
                // shown like any other list, so an empty result shows the no-result view.
                if (data.isSuccess() || data.isNoData()) {
                    loaded = true;
                    cacheList(data.entity);
                    return data.entity;
                } else {
                    // Any other code becomes an ActionException, which skips the success steps and
                    // goes to the error handler below.
                    throw new ActionException(data.code, data.error);
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess(list -> {
                // doOnSuccess runs before the subscriber, so the placeholder is cleared and the
                // refresh header closed before showList updates the rows.
                statusHelper.restoreContent();
                setRefreshing(true);
            })
            .doOnSubscribe(d -> {
                // The dot animation appears only for loads started from onShow; pull refreshes
                // pass false and leave the feedback to the refresh header.
                if (showDotAnim) loadingLayout.showDot();
            })
            .doFinally(() -> {
                // doFinally also runs when the request is disposed, so the dot is removed even
                // when onHide cancels the load.
                if (showDotAnim) loadingLayout.removeDot();
            })
            .subscribe(HotStockPage.this::showList, e -> {
                ErrorMessageHelper.showThrowableError(e);
                setRefreshing(false);
                // The second argument tells the switcher whether the adapter already holds rows
                // from an earlier load or from the cache.
                statusHelper.showError(getFrameView(), adapter.getDataCount() != 0);
            });
    }

    private void cancelRequest() {
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
    }

    private void showEmpty() {
        recyclerView.setVisibility(View.GONE);
        noResultLayout.setVisibility(View.VISIBLE);
    }

    private void showContent() {
        recyclerView.setVisibility(View.VISIBLE);
        noResultLayout.setVisibility(View.GONE);
    }

    @Override
    public void onHide() {
        super.onHide();
        // An unfinished request is dropped on pause. Because loaded is still false, the next
        // onShow starts it again.
        cancelRequest();
    }

    @Override
    public void onShow() {
        super.onShow();
        // Once a load has succeeded, coming back to this page does not load again; only a pull
        // refresh does.
        if (!loaded) {
            loadData(true);
        }
    }
}
