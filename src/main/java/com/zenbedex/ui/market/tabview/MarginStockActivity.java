/*
 * Lists margin-eligible stocks for marketCode in a pull-to-refresh list. marketCode defaults to
 * "hk" and can be overridden by the "marketcode" extra through RouteManager.autoValue. Each load
 * asks MarketDataLoader for pageSize rows in the current order type. The adapter's order callback
 * maps true to 1 and false to 0, then reloads. The footer is recomputed only after fresh data or a
 * change in delay state, not for cached data or on resume.
 */
package com.zenbedex.ui.market.tabview;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.belnorex.route.api.RouteManager;

import com.zenbedex.R;
import com.zenbedex.http.model.market.MarginStockResp;
import com.zenbedex.middleware.account.AccountStatus;
import com.zenbedex.middleware.http.action.ActionErrors;
import com.zenbedex.middleware.util.MarketUtils;
import com.zenbedex.ui.market.BaseMarketActivity;
import com.zenbedex.ui.market.adapter.MarginStockAdapter;
import com.zenbedex.ui.market.finance.MarketDataLoader;
import com.zenbedex.widget.pullRefresh.PullToRefreshLayout;

import java.util.List;

public class MarginStockActivity extends BaseMarketActivity {
    private View headerView;
    private MarginStockAdapter adapter;
    private View footerView;
    private boolean footerAdded = false;
    private ListView listView;
    private PullToRefreshLayout refreshLayout;

    /**
     * Default market; autoValue in createBodyView may replace it before the first load.
     */
    String marketCode = "hk";
    private boolean delayed = false;
    private int type = 1;
    /**
     * Every request, initial or re-sorted, asks for 7 rows.
     */
    private int pageSize = 7;

    private void updateFooter() {
        if (!footerAdded) {
            listView.addFooterView(footerView);
            footerAdded = true;
        }
        // The delay notice is shown only when the adapter's current rows contain delayed data;
        // otherwise the footer is detached.
        if (adapter.hasDelay()) {
            ((TextView)footerView.findViewById(R.id.market_provider_tips)).setText(getString(R.string.delay_quarter));
        } else {
            listView.removeFooterView(footerView);
            footerAdded = false;
        }
    }

    private void showList(List<MarginStockResp> marginStockResps) {
        adapter.setItems(marginStockResps);
    }

    @Override
    protected View createBodyView() {
        // Must come first, so the "marketcode" extra is in place before the initial load at the
        // end of this method.
        RouteManager.autoValue(this);
        setTitleText(getString(R.string.margin_stock));
        headerView = View.inflate(this, R.layout.market_rank_list, null);
        loader = new MarketDataLoader(this);
        listView = (ListView) headerView.findViewById(R.id.header_listView);
        refreshLayout = (PullToRefreshLayout) headerView.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setRefreshListener(v -> loader.reload());
        adapter = new MarginStockAdapter(self(), order -> {
            type = order ? 1 : 0;
            loader.loadMarginStocks(true, marketCode, type, pageSize);
        });

        listView.setAdapter(adapter);
        footerView = View.inflate(self(), R.layout.index_stock_detail_foot, null);

        loader.loadMarginStocks(false, marketCode, type, pageSize);
        setPageName("可融资股票页面");
        return headerView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCachedData(long tag, Object msg) {
        if (msg == null)
            return;
        // The first cached result is shown once; refreshEnabled then turns false.
        if (refreshEnabled) {
            showList((List<MarginStockResp>) msg);
            refreshEnabled = !refreshEnabled;
            loading = true;
            showBody();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onDataLoaded(Object result, String tag) {
        super.onDataLoaded(result, tag);
        showBody();
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(true);
        }
        showList((List<MarginStockResp>) result);
        loading = true;
        // Runs after the adapter holds the new rows, because hasDelay inspects them.
        updateFooter();
    }

    @Override
    public void onDataError(int errorCode, String msg, String tag) {
        super.onDataError(errorCode, msg, tag);
        refreshLayout.finishRefresh(false);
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
        // Reloads only when MarketUtils picks this market for the state, the activity is resumed,
        // and either the account is active or the market is not "hk".
        if (MarketUtils.pickByMarketCode(marketCode, isOpen, isDelayed, isPlaying) && resumed && (AccountStatus.isStateActive() || !"hk".equals(marketCode))) {
            loader.reload();
        }
    }
}
