/*
 * Displays an A/H ranking in a pull-to-refresh list, configured from a serialized Param under the
 * "key" extra plus a "marketid" string. createBodyView builds the list and AhRankAdapter, then
 * asks MarketDataLoader for the first load. Results arrive through onCachedData (first cached copy
 * only) and onDataLoaded, and both go through showList. updateFooter keeps at most one footer
 * holding a provider or delay notice, tracked by footerAdded. notifyState refreshes the footer
 * when the delay flag flips, and reloads while the screen is resumed and the market state allows
 * it.
 */
package com.zenbedex.ui.market.tabview;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbedex.R;
import com.zenbedex.http.model.market.RankAhItemResp;
import com.zenbedex.middleware.account.AccountStatus;
import com.zenbedex.middleware.http.action.ActionErrors;
import com.zenbedex.middleware.util.MarketUtils;
import com.zenbedex.ui.market.BaseMarketActivity;
import com.zenbedex.ui.market.adapter.AhRankAdapter;
import com.zenbedex.ui.market.finance.MarketDataLoader;
import com.zenbedex.widget.pullRefresh.PullToRefreshLayout;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class AhRankActivity extends BaseMarketActivity {

    /**
     * Ranking settings passed in the intent; they are read once in createBodyView and copied into
     * the activity's own fields.
     */
    public static class Param implements Serializable {
        String title;
        String stockType;
        String listParam;
        int sortField;
        int reverse;

        public Param(String stockType, int sortField, int reverse, String listParam, String title) {
            this.title = title;
            this.stockType = stockType;
            this.sortField = sortField;
            this.reverse = reverse;
            this.listParam = listParam;
        }
    }

    private View headerView;
    private AhRankAdapter adapter;
    private View footerView;
    /**
     * Mirrors whether footerView is attached, so addFooterView is not repeated; every removal
     * resets it.
     */
    private boolean footerAdded = false;
    private ListView listView;
    private PullToRefreshLayout refreshLayout;

    private int reverse;
    private int sortField;
    private String listParam;
    private String stockType;
    private String marketId;
    /**
     * Last delay flag seen by notifyState, kept so that updateFooter runs only when the flag
     * changes.
     */
    private boolean delayed = false;

    private void updateFooter() {
        // The footer is attached first so its text view can be filled; the branches below may
        // detach it again.
        if (!footerAdded) {
            listView.addFooterView(footerView);
            footerAdded = true;
        }

        TextView tv = (TextView) footerView.findViewById(R.id.market_provider_tips);

        // An inactive account always sees a footer: the delayed legal tips or the plain legal
        // tips. An active account sees the delay notice only for delayed data; otherwise the
        // footer is removed.
        if (!AccountStatus.isStateActive()) {
            tv.setText(adapter.isDelayed() ? getString(R.string.portfoliohk_legal_tips_delay) : getString(R.string.portfolio_hk_legal_tips_no_en));
        } else {
            if (adapter.isDelayed()) {
                tv.setText(getString(R.string.delay_quarter));
            } else {
                listView.removeFooterView(footerView);
                footerAdded = false;
            }
        }


    }

    private void showList(List<RankAhItemResp> rankItems) {
        adapter.setRankItems(rankItems);
        updateFooter();
    }

    @Override
    protected View createBodyView() {
        // The "key" extra must hold a Param; without one, p is null and the field reads below
        // fail.
        Param p = (Param) getIntent().getSerializableExtra("key");
        reverse = p.reverse;
        sortField = p.sortField;
        listParam = p.listParam;
        stockType = p.stockType;
        setTitleText(p.title);
        marketId = getIntent().getStringExtra("marketid");
        headerView = View.inflate(this, R.layout.market_rank_list, null);
        loader = new MarketDataLoader(this);
        listView = (ListView) headerView.findViewById(R.id.header_listView);
        listView.setDividerHeight(0);
        listView.setDivider(null);
        refreshLayout = (PullToRefreshLayout) headerView.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setRefreshListener(v -> loader.reload());
        // The adapter calls back with a page and sort settings, and each callback issues another
        // load through the same loader.
        adapter = new AhRankAdapter(self(), (page, sortField12, reverse12) -> loader.loadRankAhItems(true, page, reverse12, sortField12), stockType, sortField);
        adapter.setMarketType(marketId);
        footerView = View.inflate(self(), R.layout.index_stock_detail_foot, null);
        listView.setAdapter(adapter);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        // Initial request, built from listParam, sortField and reverse as passed in Param.
        loader.loadRankAhItems(false, listParam, sortField, reverse);
        return headerView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCachedData(long tag, Object msg) {
        if (msg == null)
            return;
        // Only the first cached result is shown: refreshEnabled flips from true to false here, and
        // loading marks that content is on screen.
        if (refreshEnabled) {
            // Passing a read-only view means the list cannot be changed through the adapter's
            // reference.
            showList(Collections.unmodifiableList((List<RankAhItemResp>) msg));
            showBody();
            loading = true;
            refreshEnabled = !refreshEnabled;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputes the footer on every resume, so its text follows the account status current at
        // that moment.
        updateFooter();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onDataLoaded(Object result, String tag) {
        super.onDataLoaded(result, tag);
        showBody();
        // finishRefresh is called only while a pull-down is in progress.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(true);
        }
        showList(Collections.unmodifiableList((List<RankAhItemResp>) result));
        loading = true;
    }

    @Override
    public void onDataError(int errorCode, String msg, String tag) {
        super.onDataError(errorCode, msg, tag);
        refreshLayout.finishRefresh(false);
        // Errors replace the body only if nothing has been shown yet. CODE_LOCAL_UNKNOWN shows the
        // no-error view; any other code shows the network error. Existing rows stay on screen.
        if (!loading) {
            if (errorCode == ActionErrors.CODE_LOCAL_UNKNOWN) {
                showNoError();
            } else {
                showNetworkError();
            }
        }
    }

    @Override
    public void notifyState(boolean isOpen, boolean isDelayed, boolean isPlaying) {
        if (delayed != isDelayed) {
            delayed = isDelayed;
            updateFooter();
        }
        // A reload needs three things: MarketUtils picks this market for the given state, the
        // activity is resumed, and either the account is active or the market is not "hk".
        if (MarketUtils.pickByMarketCode(marketId, isOpen, isDelayed, isPlaying) && resumed && (AccountStatus.isStateActive() || !"hk".equals(marketId))) {
            loader.reload();
        }
    }
}
