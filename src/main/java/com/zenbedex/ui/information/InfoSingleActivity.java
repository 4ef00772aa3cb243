/*
 * Shows one featured-news category as a paged list fetched through InfoRepository. initViews reads
 * the type extra and lower-cases it into infoKey for the title and the request, then wires the
 * adapter, pull-to-refresh and retry; onResume starts the first load whenever the list is empty.
 * loadMoreData asks for the first page or the page after the last row's id and hands results to
 * InfoLoadConsumer, which drives the list through InfoListAdapter. Every request is held in
 * disposables and cancelled in onDestroy, where the reload receiver is also unregistered.
 */
package com.zenbedex.ui.information;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belnorex.route.api.RouteManager;
import cn.belnorex.ui.core.FailedLoadingEmptyLayout;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.core.base.BaseActivity;
import com.zenbedex.helper.ErrorMessageHelper;
import com.zenbedex.http.model.information.InfoResp;
import com.zenbedex.ui.information.adapter.InfoAdapter;
import com.zenbedex.ui.information.data.InfoRepository;
import com.zenbedex.util.SystemUtils;
import com.zenbedex.widget.GuideTitle;
import com.zenbedex.widget.pullRefresh.PullToRefreshLayout;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * One category of featured news ("research", "calendar", "stockmove", ...) as a paged list. The
 * route "featurednewslist" opens it; the category comes in the "type" extra.
 */
public class InfoSingleActivity extends BaseActivity {

    /**
     * Filled from the "type" extra by RouteManager.autoValue.
     */
    String type;
    /**
     * The category asked of the server: type in lower case.
     */
    String infoKey;
    InfoListAdapter adapter;

    private final InfoRepository repository = new InfoRepository();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private PullToRefreshLayout refreshLayout;
    private FailedLoadingEmptyLayout emptyLayout;
    private View contentView;
    private ReloadReceiver reloadReceiver;

    /**
     * Opens the page through the route, as links from the server do.
     */
    public static void startPage(Context context, String type) {
        // Both entry points put the category in the "type" string extra, which autoValue reads
        // back in initViews.
        RouteManager.route("featurednewslist").withString("type", type).go(context);
    }

    public static void start(Context context, String type) {
        Intent intent = new Intent(context, InfoSingleActivity.class);
        intent.putExtra("type", type);
        SystemUtils.startIntent(context, intent);
    }

    @Override
    public void initViews() {
        // Must run before infoKey is derived, since it is what fills type.
        RouteManager.autoValue(this);
        // infoKey is never null, so titleOf's String switch can't throw; e.g. "StockMove" becomes
        // "stockmove" and gets the stock-move title, and an unknown or missing type gets the
        // general information title.
        infoKey = type == null ? "" : type.toLowerCase(Locale.ROOT);
        setContentView(R.layout.activity_info_single);

        GuideTitle title = findViewById(R.id.gt_title);
        title.setCenterTitle(getString(titleOf(infoKey)));
        title.setOnLeftClickListener(new CloseClickListener(this));

        contentView = findViewById(R.id.content_container);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InfoListAdapter(recyclerView);
        // The footer reaching the end calls loadMoreData(false) through LoadMoreCallback.
        adapter.setLoadListener(new LoadMoreCallback(this));
        recyclerView.setAdapter(adapter);

        emptyLayout = findViewById(R.id.flel_container);
        emptyLayout.setLoadingView(R.layout.resources_layout_loading);

        refreshLayout = findViewById(R.id.pull_refresh_view);
        // A pull reloads the first page but, unlike reload, leaves the current rows on screen
        // while it is fetched.
        refreshLayout.setRefreshListener(() -> loadMoreData(true));
        // Returns true while the list can still scroll up, so a pull only starts once the list is
        // at its top.
        refreshLayout.setOnChildScrollUpCallback((parent, child) -> recyclerView.canScrollVertically(-1));

        getHelper().setRetryListener(new ResumeClickListener(this));
        reloadReceiver = new ReloadReceiver(this);
        BaseApplication.registerLocalReceiverForActions(reloadReceiver, "successModifyLanguage");
        setPageName("资讯-" + infoKey);
    }

    private static int titleOf(String key) {
        switch (key) {
            case "research":
                return R.string.info_title_research;
            case "calendar":
                return R.string.info_title_calendar;
            case "stockmove":
                return R.string.info_title_stock_move;
            case "microreport":
                return R.string.market_analysis;
            case "bignews":
                return R.string.big_news;
            case "bigfirmreport":
                return R.string.big_firm_report;
            case "observation":
                return R.string.new_stock_observation;
            case "investdecision":
                return R.string.invest_decision;
            default:
                return R.string.yy_information;
        }
    }

    /**
     * refresh reloads the first page; otherwise the page after the last row shown is asked for.
     */
    void loadMoreData(boolean refresh) {
        // Null asks for the first page; with, say, 20 rows the offset is the id of row 19, the
        // last one shown, and the next page follows it.
        Long offsetId = null;
        if (!refresh && adapter.dataSize() > 0) {
            offsetId = adapter.getItem(adapter.dataSize() - 1).id;
        }
        InfoLoadConsumer consumer = new InfoLoadConsumer(this, offsetId);
        // Errors go to ErrorMessageHelper; the subscription joins disposables so onDestroy cancels
        // a request still running.
        disposables.add(repository.fetchInfoItems(infoKey, offsetId)
                .doFinally(() -> {
                    emptyLayout.hideLoading();
                    refreshLayout.setRefreshing(false);
                })
                .subscribe(consumer::accept, ErrorMessageHelper::showThrowableError));
    }

    /**
     * Drops the rows and loads the first page again.
     */
    void reload() {
        // Clearing first means the loading placeholder shows on an empty list rather than over
        // stale rows.
        adapter.replaceData(Collections.emptyList());
        emptyLayout.showLoading();
        loadMoreData(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only an empty list triggers a load, so returning to a page that already has rows keeps
        // them.
        if (adapter.dataSize() <= 0) {
            emptyLayout.showLoading();
            loadMoreData(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseApplication.unregisterLocalReceivers(reloadReceiver);
        // Disposing stops pending results from reaching views of the destroyed page.
        disposables.dispose();
    }

    /**
     * The list with the footer and page states InfoLoadConsumer drives.
     */
    class InfoListAdapter extends InfoAdapter {

        InfoListAdapter(RecyclerView recyclerView) {
            super(recyclerView, false);
        }

        int dataSize() {
            return getDataCount();
        }

        void appendData(List<InfoResp.InfoItemModel> list) {
            appendItems(list);
        }

        void finishLoadMore() {
            showEnd();
        }

        void stopLoading() {
            hideLoading();
        }

        void showContent() {
            getHelper().restoreContent();
        }

        void showLoadError() {
            getHelper().showError(contentView, false);
        }
    }
}
