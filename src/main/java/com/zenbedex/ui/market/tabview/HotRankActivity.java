/*
 * Shows a hot-ranking list for one market and list type in a pull-to-refresh list; start puts the
 * extras that createBodyView reads back. ChangeRatioAdapter's sort callback flips the sign of
 * reverse and reloads. sortToggled carries that request to onDataLoaded, which then tells the
 * adapter to flip its sort. Cached data is shown once, fresh data replaces it, and errors replace
 * the body only when nothing has been shown. updateFooter keeps at most one footer whose content
 * depends on the market.
 */
package com.zenbedex.ui.market.tabview;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbedex.R;
import com.zenbedex.http.model.market.RankItemDetailResp;
import com.zenbedex.middleware.account.AccountHelper;
import com.zenbedex.middleware.account.AccountStatus;
import com.zenbedex.middleware.http.action.ActionErrors;
import com.zenbedex.middleware.util.MarketUtils;
import com.zenbedex.ui.market.BaseMarketActivity;
import com.zenbedex.ui.market.adapter.ChangeRatioAdapter;
import com.zenbedex.ui.market.finance.MarketDataLoader;
import com.zenbedex.widget.pullRefresh.PullToRefreshLayout;

import java.util.List;

public class HotRankActivity extends BaseMarketActivity {
    private View headerView;
    private ChangeRatioAdapter adapter;
    private View footerView;
    private boolean footerAdded = false;
    private ListView listView;
    private PullToRefreshLayout refreshLayout;

    private String marketId;
    private boolean sortToggled = false;
    private int reverse;
    private String listType;
    private boolean delayed = false;

    private void updateFooter() {
        if (!footerAdded) {
            listView.addFooterView(footerView);
            footerAdded = true;
        }

        TextView tv = (TextView) footerView.findViewById(R.id.market_provider_tips);

        // "us" always keeps the footer, with tips that depend on margin status. "hs" keeps it only
        // for delayed data. Every other market removes it.
        if ("us".equals(marketId)) {
            tv.setText(AccountHelper.isMarginEnabled() ? getString(R.string.portfolio_usa_open_tips) : getString(R.string.portfolio_usa_not_open_tips));
        } else if ("hs".equals(marketId)) {
            if (adapter.isDelayed()) {
                tv.setText(getString(R.string.delay_quarter));
            } else {
                listView.removeFooterView(footerView);
                footerAdded = false;
            }
        } else {
            listView.removeFooterView(footerView);
            footerAdded = false;
        }
    }

    /**
     * The extra keys written here must match those read in createBodyView; reverse travels as an
     * int.
     */
    public static void start(Context context, String title, String marketId, int reverse, String listType,
                             String stockType) {
        Intent intent = new Intent(context, HotRankActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("marketid", marketId);
        intent.putExtra("reverse", reverse);
        intent.putExtra("list_type", listType);
        intent.putExtra("stock_type", stockType);
        context.startActivity(intent);
    }

    private void showList(List<RankItemDetailResp> rankItems) {
        adapter.setItems(rankItems);
        updateFooter();
    }

    @Override
    protected View createBodyView() {
        String title = getIntent().getStringExtra("title");
        String stockType = getIntent().getStringExtra("stock_type");
        setTitleText(title);
        marketId = getIntent().getStringExtra("marketid");
        // A missing extra gives 0, and 0 * -1 stays 0. A starting value of 1 alternates 1, -1, 1
        // on each sort tap.
        reverse = getIntent().getIntExtra("reverse", 0);
        listType = getIntent().getStringExtra("list_type");
        headerView = View.inflate(this, R.layout.market_rank_list, null);
        loader = new MarketDataLoader(this);
        listView = (ListView) headerView.findViewById(R.id.header_listView);
        refreshLayout = (PullToRefreshLayout) headerView.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setRefreshListener(v -> loader.reload());
        adapter = new ChangeRatioAdapter(self(), () -> {
            reverse *= -1;
            loader.loadRankItemDetails(true, marketId, listType, reverse);
            // The flag is set when the request is issued, so the adapter's sort display flips in
            // onDataLoaded once the reordered data arrives.
            sortToggled = !sortToggled;
        }, marketId, listType, stockType, title);

        footerView = View.inflate(self(), R.layout.index_stock_detail_foot, null);
        listView.setAdapter(adapter);
        loader.loadRankItemDetails(false, marketId, listType, reverse);
        // Page names are set only for "hk" with list type "1", and for "hs" with list types "1"
        // and "2".
        if ("hk".equals(marketId)) {
            if ("1".equals(listType)) {
                setPageName("港股-热门行业页面");
            }
        } else if ("hs".equals(marketId)) {
            if ("1".equals(listType)) {
                setPageName("沪深-热门行业页面");
            } else if ("2".equals(listType)) {
                setPageName("沪深-热门概念页面");
            }
        }
        return headerView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateFooter();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCachedData(long tag, Object msg) {
        if (msg == null)
            return;
        if (refreshEnabled) {
            showList((List<RankItemDetailResp>) msg);
            refreshEnabled = !refreshEnabled;
            loading = true;
            showBody();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onDataLoaded(Object result, String tag) {
        super.onDataLoaded(result, tag);
        // Consumes the pending sort flag once, so the next refresh does not toggle the sort again.
        if (sortToggled) {
            sortToggled = false;
            adapter.toggleSort();
        }
        showBody();
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(true);
        }
        showList((List<RankItemDetailResp>) result);
        loading = true;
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
        if (MarketUtils.pickByMarketCode(marketId, isOpen, isDelayed, isPlaying) && resumed && (AccountStatus.isStateActive() || !"hk".equals(marketId))) {
            loader.reload();
        }
    }
}
