/*
 * Shows a ranked list of securities for one market, sector, sort field and direction, all taken
 * from the launching intent's Param and market id. createBodyView builds the pull-to-refresh list
 * and creates a RankListAdapter whose header callback flips the direction and reloads. It then
 * starts the first load through MarketDataLoader. Results arrive through onCachedData and
 * onDataLoaded, and both pass the list to showRankList. updateFooter adds or removes a footer tip
 * that depends on market, account status and delayed rows; it runs after each list update, on
 * resume and when the state flag changes.
 */
package com.zenbedex.ui.market;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbedex.R;
import com.zenbedex.http.model.market.RankItemResp;
import com.zenbedex.middleware.account.AccountHelper;
import com.zenbedex.middleware.account.AccountStatus;
import com.zenbedex.middleware.http.action.ActionErrors;
import com.zenbedex.middleware.util.MarketUtils;
import com.zenbedex.ui.market.adapter.RankListAdapter;
import com.zenbedex.ui.market.finance.MarketDataLoader;
import com.zenbedex.widget.pullRefresh.PullToRefreshLayout;

import java.io.Serializable;
import java.util.List;

public class LeaderboardActivity extends BaseMarketActivity {

    private View headerView;

    private PullToRefreshLayout refreshLayout;

    private ListView listView;

    private View footerView;

    private RankListAdapter adapter;

    private String marketId;

    /**
     * Field code sent to the loader; getRankTitle recognises only 7, 9, 11 and 12.
     */
    private int sortField;

    /**
     * Sort direction sent to the loader; a negative value is shown as ascending, and each sort tap
     * negates it.
     */
    private int reverse;

    /**
     * When false, the adapter's sort callback does nothing.
     */
    public boolean isSort;

    /**
     * Set when a sort tap issues a reload and cleared in onDataLoaded, which then toggles the
     * adapter's ascending display, so the header changes only once new data has arrived.
     */
    private boolean sortFlipped = false;

    /**
     * Market used for footer tips; for hgt and sgt it can differ from marketId, which is switched
     * to hk for loading.
     */
    private String marketType;

    private String sector;

    /**
     * Stops the footer from being added to the list twice.
     */
    private boolean footerAdded = false;

    /**
     * Last futures flag seen in notifyState; the footer is refreshed only when this flag changes.
     */
    private boolean delayed = false;


    /**
     * Builds the page name from market, sector, sort field and direction, and returns null when
     * sector is null or the combination is not listed. For example, hk with sector main, sortField
     * 7 and reverse 1 gives the first main-board title, while reverse -1 gives the second.
     */
    private String getRankTitle() {
        String rankTitle = null;
        if (sector == null) {
            return rankTitle;
        }
        if ("hk".equals(marketId)) {
            switch (sector) {
                case "main":
                    if (sortField == 7) {
                        rankTitle = reverse == 1 ? "港股-主板涨幅页面" : "港股-主板跌幅页面";
                    } else if (sortField == 9) {
                        rankTitle = "港股-主板成交额页面";
                    }
                    break;
                case "gem":
                    if (sortField == 7) {
                        rankTitle = reverse == 1 ? "港股-创业板涨幅页面" : "港股-创业板跌幅页面";
                    } else if (sortField == 9) {
                        rankTitle = "港股-创业板成交额页面";
                    }
                    break;

                case "warrant":
                    rankTitle = "港股-认股证成交额榜页";
                    break;
                case "cbbc":
                    rankTitle = "港股-牛熊证成交额页面";
                    break;
            }
        } else if ("us".equals(marketId)) {
            switch (sector) {
                case "cn":
                    rankTitle = "美股-中概股页面";
                    break;
                case "star":
                    rankTitle = "美股-明星股页面";
                    break;
                case "etf":
                    rankTitle = "美股-etf榜页面";
                    break;
            }
        } else if ("hs".equals(marketId)){
            if ("default_sector".equals(sector)) {
                if (sortField == 7) {
                    rankTitle = reverse == 1 ? "沪深-涨幅榜页面" : "沪深-跌幅榜页面";
                } else if (sortField == 11) {
                    rankTitle = "沪深-振幅榜页面";
                } else if (sortField == 12) {
                    rankTitle = "沪深-换手率榜单";
                }
            }
        }
        return rankTitle;
    }

    /**
     * The footer is attached on the first call, and then its text is chosen. Branches that show no
     * tip detach it and reset footerAdded, so a later call can attach it again.
     */
    private void updateFooter() {
        if (!footerAdded) {
            listView.addFooterView(footerView);
            footerAdded = true;
        }
        TextView tvDescribe = (TextView) footerView.findViewById(R.id.market_provider_tips);
        // For hk without an active account, a list of more than 21 rows gets the limit tip above
        // the legal tip; shorter lists show the legal tip only.
        if ("hk".equals(marketType) && !AccountStatus.isStateActive()) {
            if (adapter.getCount() > 21) {
                String rankTips = getString(R.string.portfolio_limit_20_tips) + "\n\n" + getString(R.string.portfolio_hk_legal_tips_no_en);
                tvDescribe.setText(rankTips);
            } else {
                tvDescribe.setText(getString(R.string.portfolio_hk_legal_tips_no_en));
            }
        } else if ("us".equals(marketType)) {
            tvDescribe.setText(AccountHelper.isMarginEnabled() ? getString(R.string.portfolio_usa_open_tips)
                    : getString(R.string.portfolio_usa_not_open_tips));
        } else if ("hs".equals(marketType) || "hgt".equals(marketType) || "sgt".equals(marketType)) {
            // hs, hgt and sgt show the footer only while the adapter reports delayed rows.
            if (adapter.hasDelay()) { //沪深、沪股通、深股通有延时数据时显示延时提示
                tvDescribe.setText(getString(R.string.delay_quarter));
            } else {
                listView.removeFooterView(footerView);
                footerAdded = false;
            }
        } else {
            listView.removeFooterView(footerView);
            footerAdded = false;
        }
    }

    private void showRankList(List<RankItemResp> rankList) {
        adapter.setItems(rankList);
        updateFooter();
    }

    /**
     * Serializable so it can travel as the intent extra "key"; the constructor takes primitives,
     * so the Integer fields it sets are never null.
     */
    public static class Param implements Serializable {

        public String stockType;

        public Integer sortField;

        public Integer reverse;

        public String title;

        public String sector;

        public boolean isSort;

        public Param(String stockType, int sortField, int reverse, String title, String sector, boolean isSort) {
            this.stockType = stockType;
            this.sortField = sortField;
            this.reverse = reverse;
            this.title = title;
            this.sector = sector;
            this.isSort = isSort;
        }
    }


    @Override
    protected View createBodyView() {

        Param initParam = (Param) getIntent().getSerializableExtra("key");
        marketId = getIntent().getStringExtra("marketid");
        marketType = marketId;
        // hgt and sgt are loaded as the hk market. marketType also becomes hk only for sector
        // ggtsh or ggtsz. For example, marketid hgt with sector ggtsh gives hk and hk, while any
        // other sector keeps marketType hgt and uses the delay-tip footer branch.
        if (marketId.equals("hgt") || marketId.equals("sgt")) {
            marketId = "hk";
            if (null != initParam && (initParam.sector.equals("ggtsh") || initParam.sector.equals("ggtsz"))) {
                marketType = "hk";
            }
        }

        headerView = View.inflate(this, R.layout.market_rank_list, null);

        loader = new MarketDataLoader(this);

        listView = (ListView) headerView.findViewById(R.id.header_listView);
        listView.setDividerHeight(0);
        listView.setDivider(null);

        refreshLayout = (PullToRefreshLayout) headerView.findViewById(R.id.swipe_refresh_layout);

        refreshLayout.setLastUpdateTimeRelateObject(this);
        // Pull-to-refresh repeats the loader's last request.
        refreshLayout.setRefreshListener(e -> loader.reload());

        isSort = initParam.isSort;
        // When sorting is enabled, a tap negates reverse, reloads with the new direction and marks
        // sortFlipped so onDataLoaded updates the header.
        adapter = new RankListAdapter(self(), () -> {
            if (isSort) {
                reverse = -reverse;
                loader.loadRankItems(true, marketId, sortField, reverse, sector);
                sortFlipped = !sortFlipped;
            }
        }, initParam.stockType, marketId, isSort);

        adapter.setSortType(initParam.sortField);
        // The adapter starts ascending exactly when the initial reverse is negative.
        adapter.setAscending(initParam.reverse < 0);

        footerView = View.inflate(self(), R.layout.index_stock_detail_foot, null);

        listView.setAdapter(adapter);
        listView.setDivider(null);
        listView.setDividerHeight(0);

        setTitleText(initParam.title);
        // These fields must be set before the first load and before getRankTitle, because both
        // read them.
        reverse = initParam.reverse;
        sortField = initParam.sortField;
        sector = initParam.sector;
        loader.loadRankItems(false, marketId, sortField, reverse, sector);

        setPageName(getRankTitle());
        return headerView;
    }

    /**
     * Only cached data that arrives while refreshEnabled is true is shown; the flag is then
     * flipped to false. Setting loading stops a later error from replacing the list with an error
     * page.
     */
    @Override
    public void onCachedData(long type, Object data) {

        if (data == null) return;

        if (refreshEnabled) {
            List<RankItemResp> rankList = (List<RankItemResp>) data;
            showRankList(rankList);
            showBody();
            loading = true;
            refreshEnabled = !refreshEnabled;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the footer because its text reads account and margin status, which can change
        // while the screen is away.
        updateFooter();

    }

    @Override
    public void onDataLoaded(Object data, String ref) {
        super.onDataLoaded(data, ref);
        // Applies a pending sort flip to the adapter only now that the reordered data has arrived.
        if (sortFlipped) {
            sortFlipped = false;
            adapter.toggleAscending();
        }

        showBody();
        if (refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete(true);
        }
        List<RankItemResp> rankList = (List<RankItemResp>) data;
        showRankList(rankList);

        // From here on, onDataError only ends the refresh and keeps the list.
        loading = true;
    }

    @Override
    public void onDataError(int code, String error, String ref) {
        super.onDataError(code, error, ref);
        refreshLayout.refreshComplete(false);

        // An error page is shown only if nothing has been displayed yet. CODE_LOCAL_UNKNOWN shows
        // the no-data view, and any other code shows the network error.
        if (!loading) {
            if (code == ActionErrors.CODE_LOCAL_UNKNOWN) {
                showNoError();
            } else {
                showNetworkError();
            }
        }
    }

    @Override
    public void notifyState(boolean open, boolean futures, boolean delay) {
        // The futures flag is what is stored in delayed, and only a change to it refreshes the
        // footer.
        if (delayed != futures) {
            delayed = futures;
            updateFooter();
        }

        // Reloads only when MarketUtils picks this market's state change and the screen is
        // resumed; for hk, the account must also be active.
        if (MarketUtils.pickByMarketCode(marketId, open, futures, delay)) {
            if (resumed && (AccountStatus.isStateActive() || !"hk".equals(marketId))) {
                loader.reload();
            }
        }
    }
}
