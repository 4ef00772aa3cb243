/*
 * Shows market index quotes in a three-page pager (Hong Kong, US and domestic pages, in that
 * order) inside a header layout, and fills each index row from the index list held by
 * PortfolioManager. The constructor inflates the three pages and records their index rows in a
 * map, but rows get no click listeners or data until setType is called. setType then attaches the
 * listeners, pushes the cached index data and builds the pager. Building the pager starts a
 * market-state request, and its reply picks the page to show. updateIndex refreshes one row and
 * the tip text of that index's page whenever new data arrives.
 */
package com.zenbedex.ui.portfolio.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.utils.NumberUtils;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.http.helper.ValueOverride;
import com.zenbedex.http.model.market.MarketStockResp;
import com.zenbedex.http.model.portfolio.PortfolioQueryResp;
import com.zenbedex.middleware.EventTracker;
import com.zenbedex.middleware.http.wrapper.MarketApi;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.middleware.manager.PortfolioManager;
import com.zenbedex.middleware.util.MarketUtils;
import com.zenbedex.ui.Navigator;
import com.zenbedex.ui.frame.GraphPagerAdapter;
import com.zenbedex.widget.IndexItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * The view of market & portfolio index
 */
public class PortfolioIndexView extends RelativeLayout {

    /**
     * Index type set by setType; selectTab reads it to choose the start page, and it is logged
     * when the pager is built.
     */
    private int type;
    /**
     * Rows keyed by the value that updateIndex and findIndexData compare with
     * IndexData.securityCode, so a key that matches no data leaves its row untouched.
     */
    private Map<String,IndexItemView> indexViews = new HashMap<>();
    /**
     * Pages inflated once with no parent; initViewPager adds them as positions 0, 1 and 2, the
     * positions selectTab and isHsSelected rely on.
     */
    private View hkPage, usPage, cnPage;
    private Context context;
    private PortfolioManager portfolioManager;
    ViewPager indexPager;
    CircleIndicator indicator;
    HsRefreshQuoteListener hsRefreshListener;
    /** current selected tab */
    public int selectedTab = 0;

    public PortfolioIndexView(Context context) {
        this(context, null);
    }

    public PortfolioIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        portfolioManager = PortfolioManager.getInstance();

        // The header must be inflated into this layout first, because findViewById below only
        // searches children already attached.
        LayoutInflater.from(context).inflate(R.layout.exchange_and_portfolio_list_view_header, this);
        hkPage = View.inflate(this.context, R.layout.exchange_index_hk, null);
        usPage = View.inflate(this.context, R.layout.exchange_index_us, null);
        cnPage = View.inflate(this.context, R.layout.exchange_index_cn, null);
        indexPager = findViewById(R.id.exchangeIndexList);
        indicator = findViewById(R.id.exchangeIndexIndicator);

        // Needs the three pages inflated above, since rows are looked up inside them rather than
        // in this layout.
        bindIndexViews();
    }

    private void refreshIndexes() {
        // Listeners are rebuilt from the map on each setType, and each one keeps its key for the
        // lookup at click time.
        bindClickListeners();
        updateIndexData();
    }

    /**
     * Init view page and tabs.
     */
    @SuppressLint("InflateParams")
    private void initViewPager() {
        LoggerFacade.debug("start to init index view pager, type: " + type);
        final List<View> tabPages = new ArrayList<>();

        // This order fixes the page positions: 0 for HK, 1 for US and 2 for domestic.
        tabPages.add(hkPage);
        tabPages.add(usPage);
        tabPages.add(cnPage);

        GraphPagerAdapter pagerAdapter = new GraphPagerAdapter(tabPages);
        indexPager.setAdapter(pagerAdapter);
        // addOnPageChangeListener appends rather than replaces, so every setType call registers
        // one more tracker.
        indexPager.addOnPageChangeListener(new PageChangeTracker(this));

        if (tabPages.isEmpty()) {
            this.setVisibility(GONE);
            indexPager.setVisibility(GONE);
            indicator.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);
            indexPager.setVisibility(VISIBLE);
            indicator.setUpViewPager(indexPager);
        }
        // The market state is only requested while the pager is shown; its reply moves the pager
        // to a trading market's page.
        if (indexPager.getVisibility() != GONE) {
            requestMarketState();
        }
    }

    private void bindClickListeners() {
        Set<Entry<String, IndexItemView>> entrySet = indexViews.entrySet();
        for (Entry<String, IndexItemView> entry : entrySet) {
            entry.getValue().setOnClickListener(new IndexClickListener(entry.getKey()));
        }
    }

    /**
     * 保存对于的股市指数的视图引用，方便后续进行更新
     */
    private void bindIndexViews() {
        // Rows are found through each page rather than through this view, because the pages are
        // not attached to the pager yet.
        indexViews.put("", hkPage.findViewById(R.id.HSI));
        indexViews.put("", hkPage.findViewById(R.id.HSCEI));
        indexViews.put("", hkPage.findViewById(R.id.HSCCI));
        indexViews.put("", usPage.findViewById(R.id.DIA));
        indexViews.put("QQQ", usPage.findViewById(R.id.QQQ));
        indexViews.put("", usPage.findViewById(R.id.SPY));
        indexViews.put("", cnPage.findViewById(R.id.SH));
        indexViews.put("", cnPage.findViewById(R.id.SZ));
        indexViews.put("", cnPage.findViewById(R.id.venture));
    }

    /** whether HS index was select to current tab */
    public boolean isHsSelected() {
        // Position 2 is the domestic page, the third one added in initViewPager.
        return selectedTab == 2;
    }

    /**
     * Requests the market states and selects the tab of the trading market.
     */
    public void requestMarketState() {
        // An unsuccessful result changes nothing, and an error is only logged, so the pager keeps
        // its current page.
        MarketApi.fetchMarketStocks().subscribe(result -> {
            if (result.isSuccess()) {
                // Each flag stays false unless a matching exchange entry reports active trading;
                // if an exchange appears twice, the later entry wins.
                boolean hkMarket = false;
                boolean usMarket = false;
                boolean cnMarket = false;
                for (MarketStockResp er : result.entity) {
                    String exchangeId = er.getExchangeId();
                    if (exchangeId.equals("")) {
                        hkMarket = MarketUtils.isTradingActive(er.getMarketState());
                    } else if (exchangeId.equals("")) {
                        usMarket = MarketUtils.isTradingActive(er.getMarketState());
                    } else if (exchangeId.equals("")) {
                        cnMarket = MarketUtils.isTradingActive(er.getMarketState());
                    }
                }
                // Example: HK closed and US trading gives false, true, false, so for types 0 and 1
                // the pager moves to page 1.
                selectTab(hkMarket, usMarket, cnMarket);
            }
        }, error -> LoggerFacade.error("fail to request market states, error = %s", error));
    }

    public void updateIndexData() {
        // A null list means there is no data yet, and every row keeps its current content.
        List<PortfolioQueryResp.IndexData> mIndexList = portfolioManager.getIndexList();
        if (mIndexList == null) {
            return;
        }
        for (PortfolioQueryResp.IndexData e : mIndexList) {
            updateIndex(e);
        }
    }

    public void setHsRefreshQuoteListener(HsRefreshQuoteListener listener) {
        this.hsRefreshListener = listener;
    }

    /**
     * Sets the index type, binds the index views and initializes the pager.
     *
     * @param type index type
     */
    public void setType(int type) {
        this.type = type;
        refreshIndexes();
        initViewPager();
    }

    /** Selects the page by type, or for type 0 and 1 by the trading markets */
    private void selectTab(boolean hkMarket, boolean usMarket, boolean cnMarket) {
        // For types 0 and 1 the first trading market in the order HK, US, domestic wins, with page
        // 0 when none trades. Types 2, 3 and 4 always open pages 2, 0 and 1, and any other type
        // opens page 0.
        switch (type) {
            case 1:
            case 0:
                if (hkMarket) {
                    indexPager.setCurrentItem(0);
                } else if (usMarket) {
                    indexPager.setCurrentItem(1);
                } else if (cnMarket) {
                    indexPager.setCurrentItem(2);
                } else {
                    indexPager.setCurrentItem(0);
                }
                break;
            case 2:
                indexPager.setCurrentItem(2);
                break;
            case 3:
                indexPager.setCurrentItem(0);
                break;
            case 4:
                indexPager.setCurrentItem(1);
                break;
            default:
                indexPager.setCurrentItem(0);
                break;
        }
    }

    public void updateIndex(PortfolioQueryResp.IndexData data) {
        // A code with no bound row skips the row update but still sets the page tip below.
        IndexItemView indexView = indexViews.get(data.securityCode);
        if (indexView != null) {
            // Runs before setIndexChangeValue so the flash compares the change value still on
            // screen with the new one.
            updateIndexItem(indexView, data);
            indexView.setIndexName(ValueOverride.valueOrOverride(data.getSecurityName(), data.getEnglishName()));
            indexView.setIndexValue(data.currentPrice);
            // The colour follows the sign of the change: "-1.5" gives a negative flag and "2" a
            // positive one. An unparsable value becomes 0 and is coloured like no change.
            float v = NumberUtils.parseFloatOr(data.changeValue, 0);
            int flag = Float.compare(v, 0);
            indexView.setIndexValueColor(AppConfigManager.getInstance().getTextColor(flag));
            indexView.setIndexChangeValue(data.changeValue);
            indexView.setIndexChangeRate(data.changeRate);
            // Only delayFlag 1 marks the quote as delayed; any other value clears the mark.
            indexView.setIndexQuoteDelay(data.delayFlag == 1);
        }

        //顶部行情显示tip
        TextView tips;
        // The tip goes to the page of the index's market; a market code matching none of the three
        // returns without touching any tip.
        if (MarketUtils.isHongKongMarket(data.marketCode)) {
            tips = hkPage.findViewById(R.id.exchangeTips);
        } else if (MarketUtils.isUsMarket(data.marketCode)) {
            tips = usPage.findViewById(R.id.exchangeTips);
        } else if (MarketUtils.isDomesticMarket(data.marketCode)) {
            tips = cnPage.findViewById(R.id.exchangeTips);
        } else {
            return;
        }
        tips.setText(data.title);
    }

    /**
     * 如果数据变了，就进行背景色的更新提醒
     *
     * @param indexItem 需要更新的视图
     * @param data      更新源数据
     */
    private void updateIndexItem(IndexItemView indexItem, PortfolioQueryResp.IndexData data) {
        // The flag-0 colour is the default. It changes only when the new change value is non-null,
        // differs from the text shown and the shown text is not the def_value placeholder, so the
        // first fill after the placeholder never flashes. Example: shown "1.20" and new "0.80"
        // compare as negative, giving the fall colour.
        int id = AppConfigManager.getInstance().getAnimatorColor(0);
        if (data.changeValue != null) {
            String changeValue = indexItem.getIndexChangeValue();
            if (!changeValue.equals(data.changeValue) && !changeValue.equals(BaseApplication.getStringRes(R.string.def_value))) {
                float changeFloatValue = NumberUtils.parseFloatOr(data.changeValue, 0);
                float oldChangeFloatValue = NumberUtils.parseFloatOr(changeValue, 0);
                int flag = Float.compare(changeFloatValue, oldChangeFloatValue);
                id = AppConfigManager.getInstance().getAnimatorColor(flag);
            }
        }
        // The background animates on every update, using the flag-0 colour when no rise or fall is
        // found.
        indexItem.animateBackground(id);
    }

    /**
     * 指数的点击检测及跳转
     */
    private class IndexClickListener implements View.OnClickListener {

        String indexCode;

        private IndexClickListener(String indexCode) {
            this.indexCode = indexCode;
        }

        @Override
        public void onClick(View v) {
            // The click is tracked before the lookup, so it is recorded even when no data matches
            // and nothing opens.
            EventTracker.trackEvent(getContext(), "", "Index", EventTracker.buildEventParam(indexCode));
            // Data is looked up at click time from the manager's current list, so the stock opened
            // follows the latest list.
            PortfolioQueryResp.IndexData index = findIndexData(indexCode);
            if (index == null) {
                return;
            }
            Navigator.openStock(
                    context,
                    index.marketCode,
                    index.securityCode,
                    ValueOverride.valueOrOverride(index.getSecurityName(), index.getEnglishName()),
                    index.stockType);
        }

    }

    /**
     * Linear search that returns the first entry whose security code equals the key. Entries with
     * a null code are skipped, and a null list or no match gives null.
     */
    private PortfolioQueryResp.IndexData findIndexData(String indexCode) {
        List<PortfolioQueryResp.IndexData> mIndexList = portfolioManager.getIndexList();
        if (mIndexList == null) {
            return null;
        }
        for (PortfolioQueryResp.IndexData e : mIndexList) {
            if (e.securityCode == null) {
                continue;
            }
            if (e.securityCode.equals(indexCode)) {
                return e;
            }
        }
        return null;
    }

    public interface HsRefreshQuoteListener {
        void onHsRefresh(boolean refresh);
    }
}
