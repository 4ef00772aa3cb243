/*
 * Shows a concept or sector rank list when started through launch, which sets list_rank to "2".
 * createBodyView inflates the refresh list and, only for that value, calls initFromIntent to build
 * the adapter and start the first load. Both cached and fresh results go through bindRankList,
 * which sets the rows and shows a delay tip decided by the first row. The sort direction lives in
 * sortOrder, which the adapter's callback negates before reloading, and onDataLoaded mirrors it
 * into the adapter.
 */
package com.zenbedex.ui.market;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.http.model.market.MarketOneConceptRankResp;
import com.zenbedex.http.model.market.RankItemDetailResp;
import com.zenbedex.middleware.account.AccountStatus;
import com.zenbedex.middleware.http.action.ActionErrors;
import com.zenbedex.middleware.util.MarketUtils;
import com.zenbedex.ui.market.adapter.MarketConditionAdapter;
import com.zenbedex.ui.market.finance.MarketDataLoader;
import com.zenbedex.util.SystemUtils;
import com.zenbedex.widget.pullRefresh.PullToRefreshLayout;

import java.util.List;

//榜单页面
public class MarketListActivity extends BaseMarketActivity {

    private ListView listView;

    private PullToRefreshLayout refreshLayout;

    private View footerView;

    private MarketConditionAdapter adapter;

    /**
     * Only "2" makes createBodyView build the adapter and load data.
     */
    private String listRank = "1";

    /**
     * 1 or -1, negated on each sort tap; -1 is shown as ascending in onDataLoaded.
     */
    private int sortOrder = 1;

    private String marketId = "";

    private String stockType = "";

    private String listType = "";

    private String sector = "";

    @Override
    protected View createBodyView() {

        listRank = getIntent().getStringExtra("list_rank");

        // The layout held in footerView is the body root returned at the end; the list and refresh
        // layout are found inside it.
        footerView = View.inflate(this, R.layout.market_rank_list, null);
        loader = new MarketDataLoader(this);
        listView = (ListView) footerView.findViewById(R.id.header_listView);
        listView.setDividerHeight(0);
        listView.setDivider(null);
        refreshLayout = (PullToRefreshLayout) footerView.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setRefreshListener(e -> loader.reload());

        if ("2".equals(listRank)) {
            initFromIntent();
        }
        // The base class's footer container is added before setAdapter, which older ListView
        // versions require.
        View bottomView = getFootContainer();
        listView.addFooterView(bottomView);
        listView.setAdapter(adapter);

        return footerView;
    }

    /**
     * Packs the list name and sector into a RankItemDetailResp under "key", together with the ids
     * that initFromIntent reads. It sets list_rank to "2" so that loading takes place.
     */
    public static void launch(Context context, String listStr, String sectorStr, String marketidStr, String stockTypeStr, String listTypeStr) {
        Intent intent = new Intent(context, MarketListActivity.class);
        RankItemDetailResp data = new RankItemDetailResp();
        data.name = listStr;
        data.sector = sectorStr;
        intent.putExtra("key", data);
        intent.putExtra("marketid", marketidStr);
        intent.putExtra("list_type", listTypeStr);
        intent.putExtra("stock_type", stockTypeStr);
        intent.putExtra("list_rank", "2");
        SystemUtils.startIntent(context, intent);
    }

    private void initFromIntent() {
        RankItemDetailResp data = (RankItemDetailResp) getIntent().getSerializableExtra("key");
        marketId = getIntent().getStringExtra("marketid");
        stockType = getIntent().getStringExtra("stock_type");
        listType = getIntent().getStringExtra("list_type");

        setTitleText(data.name);
        sector = data.sector;

        // Each sort tap negates sortOrder and reloads with the true flag; the adapter's direction
        // is updated later in onDataLoaded.
        adapter = new MarketConditionAdapter(self(), () -> {
            sortOrder = -sortOrder;
            loader.loadConceptRank(true, marketId, listType, sortOrder, sector);

        }, stockType, marketId, listRank);

        // The first load uses sortOrder 1 and the false flag.
        loader.loadConceptRank(false, marketId, listType, sortOrder, sector);
    }

    /**
     * Only the first row decides the delay tip. A first row with getDelay() equal to 1 shows it,
     * while any other value or an empty list hides it.
     */
    private void bindRankList(List<RankItemDetailResp> results) {
        adapter.setItems(results);
        if (results.size() > 0 && results.get(0).getDelay() == 1) {
            String msgTips = BaseApplication.getAppContext().getResources().getString(R.string.delay_quarter);
            showFootTips(true, msgTips);
        } else {
            showFootTips(false, "");
        }
    }

    @Override
    public void onCachedData(long type, Object data) {
        super.onCachedData(type, data);
        if (data == null) return;
        // Only the first cached response is shown, because refreshEnabled is flipped off
        // afterwards; setting loading keeps later errors from replacing it.
        if (refreshEnabled) {
            MarketOneConceptRankResp resp = (MarketOneConceptRankResp) data;
            bindRankList(resp.getRank());
            showBody();
            loading = true;
            refreshEnabled = !refreshEnabled;
        }
    }

    @Override
    public void onDataError(int code, String error, String ref) {
        super.onDataError(code, error, ref);
        refreshLayout.refreshComplete(false);

        // An error page appears only if nothing has been shown yet; CODE_LOCAL_UNKNOWN shows the
        // no-data view.
        if (!loading) {
            if (code == ActionErrors.CODE_LOCAL_UNKNOWN) {
                showNoError();
            } else {
                showNetworkError();
            }

        }
    }

    @Override
    public void onDataLoaded(Object data, String ref) {
        super.onDataLoaded(data, ref);
        // Mirrors sortOrder into the adapter once data arrives, so -1 shows as ascending.
        adapter.setAscending(sortOrder == -1);
        showBody();

        if (refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete(true);
        }
        MarketOneConceptRankResp resp = (MarketOneConceptRankResp) data;
        bindRankList(resp.getRank());
        loading = true;
    }

    //client changed state
    @Override
    public void notifyState(boolean open, boolean futures, boolean delay) {
        super.notifyState(open, futures, delay);
        // Reloads only when the picker selects this market and the screen is resumed; for hk, the
        // account must also be active.
        if (MarketUtils.pickByMarketCode(marketId, open, futures, delay)) {
            if (resumed && (AccountStatus.isStateActive() || !"hk".equals(marketId))) {
                loader.reload();
            }
        }
    }
}
