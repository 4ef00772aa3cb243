/*
 * Header for a market page, inflated from market_headerview. It holds an index row, a ViewPager of
 * three intraday graphs with matching dot indicators, and a grid of navigation entrances.
 * setViewModel pushes chart data into one graph and the index row, then reloads the entrances from
 * the CMS provider after disposing any pending request. MarketPageChangeListener writes
 * currentPage and exchangeId back into this view and reads viewModel and pageSelectedListener, so
 * those fields are package-private shared state. A press on any graph turns canAutoRefreshHeader
 * off until release, and timesGraphListener is then told once.
 */
package com.zenbedex.widget.market;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.belnorex.logger.LoggerFacade;

import com.zenbedex.R;
import com.zenbedex.http.model.market.MarketNavigationEntranceResp;
import com.zenbedex.http.rx.RxTransformers;
import com.zenbedex.middleware.util.MarketUtils;
import com.zenbedex.middleware.http.ProviderHolder;
import com.zenbedex.middleware.manager.MarketStateMonitor;
import com.zenbedex.ui.frame.GraphPagerAdapter;
import com.zenbedex.ui.market.action.TimesEntityMapper;
import com.zenbedex.ui.market.viewmodel.StockBasicInfo;
import com.zenbedex.ui.market.viewmodel.StockChartInfo;
import com.zenbedex.widget.graph.library.SuperTimesGraph;
import com.zenbedex.widget.graph.library.TrendGraphView;
import com.zenbedex.widget.graph.library.entity.SecurityInfo;
import com.zenbedex.widget.market.adapter.NavEntranceAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 市场首页头视图 RelativeLayout
 */
public class MarketHeaderView extends RelativeLayout {

    public interface OnPageSelectedListener {
        void onPageSelected(String type, int position);
    }

    public interface OnTimesGraphPressListener {
        void onPress();
    }

    private NavEntranceAdapter navAdapter;
    private GridLayoutManager gridLayoutManager;
    private Disposable requestDisposable;
    /**
     * 市场指数
     */
    private MarketIndexLayout exTvcontainer;
    /**
     * Last model passed to setViewModel, possibly null; the page listener reads its data list to
     * resolve a selected page.
     */
    StockChartInfo viewModel;
    /**
     * 页码指示器
     */
    private List<ImageView> pageIndicators = new ArrayList();
    /**
     * Page last reported by the ViewPager, written by the page listener and used by
     * updateGraphStatus to pick a graph.
     */
    int currentPage;
    OnPageSelectedListener pageSelectedListener;
    /**
     * Exchange of the most recently selected page that had data; it keeps its default until such a
     * page is selected.
     */
    String exchangeId = "sh";
    /**
     * False from the first move of a press on a graph until that press is released.
     */
    private boolean canAutoRefreshHeader = true;
    private OnTimesGraphPressListener timesGraphListener;
    /**
     * trendGraph
     */
    private List<View> graphs;

    /**
     * 市场代码
     */
    private String marketKey;


    public MarketHeaderView(Context context, String marketKey) {
        this(context, null, marketKey);
    }

    public MarketHeaderView(Context context, AttributeSet attributeSet, String marketKey) {
        this(context, attributeSet, 0, marketKey);
    }

    public MarketHeaderView(Context context, AttributeSet attributeSet, int defStyleAttr, String marketKey) {
        super(context, attributeSet, defStyleAttr);
        this.marketKey = marketKey;

        View.inflate(context, R.layout.market_headerview, this);
        this.exTvcontainer = (MarketIndexLayout) findViewById(R.id.marketHv_exTvcontainer);

        /**
         *  TrendGraph
         */
        ViewPager viewPager = (ViewPager) findViewById(R.id.marketHv_viewPager);
        LinearLayout imageIndicators = (LinearLayout) findViewById(R.id.marketHv_indicators);

        initNavButtons(context);

        this.graphs = new ArrayList();
        // Each iteration adds one indicator and one graph, so both lists stay the same length and
        // aligned with the pager pages.
        for (int i = 0; i < 3; i++) {
            View indicatorView = View.inflate(context, R.layout.page_indicator, null);
            this.pageIndicators.add((ImageView) indicatorView.findViewById(R.id.indicator_icon));
            imageIndicators.addView(indicatorView);

            SuperTimesGraph superTimesGraph = new SuperTimesGraph(context);
            superTimesGraph.getTimesGraph().setGraphMoveListener(baseGraphEntity -> {
                boolean released;
                // A null entity marks the end of a press, and a non-null one an ongoing press.
                if (baseGraphEntity == null) {
                    released = true;
                } else {
                    released = false;
                }
                // Notify once when the press on the graph is released
                if (!canAutoRefreshHeader && released) {
                    if (timesGraphListener != null) {
                        timesGraphListener.onPress();
                    }
                }
                // Example: entities A, B and then null set the flag to false, false, and at the
                // null onPress is called and the flag returns to true; a second null finds it true
                // and calls nothing.
                this.canAutoRefreshHeader = released;
            });
            this.graphs.add(superTimesGraph);
        }
        viewPager.setAdapter(new GraphPagerAdapter(graphs));
        viewPager.addOnPageChangeListener(new MarketPageChangeListener(this, marketKey, context));
        // Marks page 0 in the index row and in the indicators at construction.
        setPageSelected(0);
    }

    /**
     * Returns "hk", "us" and "hs" unchanged and maps any other key, such as "hgt", to "ggt"; a
     * null key throws on hashCode.
     */
    private String toMarketCode(String key) {
        char c;
        switch (key.hashCode()) {
            case 3331:
                if (key.equals("hk")) {
                    c = 0;
                    break;
                }
                c = 65535;
                break;
            case 3339:
                if (key.equals("hs")) {
                    c = 2;
                    break;
                }
                c = 65535;
                break;
            case 3742:
                if (key.equals("us")) {
                    c = 1;
                    break;
                }
                c = 65535;
                break;
            default:
                c = 65535;
                break;
        }
        switch (c) {
            case 0:
                return "hk";
            case 1:
                return "us";
            case 2:
                return "hs";
            default:
                return "ggt";
        }
    }

    /**
     * 显示市场入口
     */
    private void showNavEntrances(MarketNavigationEntranceResp marketNavigationEntranceResp) {
        // A null or empty entrance list leaves the grid's span count and data as they were.
        if (marketNavigationEntranceResp.getEntrances() != null && !marketNavigationEntranceResp.getEntrances().isEmpty()) {
            this.gridLayoutManager.setSpanCount(spanCountFor(marketNavigationEntranceResp.getEntrances().size()));
            this.navAdapter.setData(marketNavigationEntranceResp, this.marketKey);
        }
    }

    /**
     * Fewer than four entries get one column each; otherwise four columns, or three when the count
     * leaves remainder 1 when divided by four. Examples: 3 gives 3, 5 gives 3, 8 gives 4, and 9
     * gives 3 rows of 3.
     */
    private int spanCountFor(int entryCount) {
        if (entryCount < 4) {
            return entryCount;
        }
        return entryCount % 4 == 1 ? 3 : 4;
    }

    private void updateGraphs(StockChartInfo stockChartInfo) {
        // Nothing is drawn without minute data.
        if (!stockChartInfo.getMinuteList().isEmpty()) {
            int graphCount = this.graphs.size();
            List<StockBasicInfo> dataList = stockChartInfo.getDataList();
            int dataCount = dataList.size();
            int total = stockChartInfo.getTotal();
            // getTotal() serves as the index of the graph and the data entry to update, so at most
            // one graph changes per call; an index outside either list is ignored.
            if (total >= 0 && total < graphCount && total < dataCount) {
                SuperTimesGraph superTimesGraph = (SuperTimesGraph) this.graphs.get(total);
                String stockExchangeId = dataList.get(total).getExchangeId();
                String stockType = dataList.get(total).getStockType();
                TrendGraphView timesGraph = superTimesGraph.getTimesGraph();
                SecurityInfo.Builder builder = new SecurityInfo.Builder();
                // The entry's exchange and security type drive the security info, session titles,
                // point count and how minute data is mapped into entities.
                builder.setMarketCode(stockExchangeId);
                builder.setSecurityType(stockType);
                timesGraph.setSecurityInfo(builder.build());
                superTimesGraph.setHorizontalTitles(MarketUtils.getSessionTimes(stockExchangeId, stockType));
                superTimesGraph.setMaxPointNumber(MarketUtils.getLotSize(stockExchangeId, stockType) + 1);
                superTimesGraph.setGraphDataList(TimesEntityMapper.buildTimesEntities(stockChartInfo.getMinuteList(), MarketUtils.isSpecialSymbolOrCategory(stockExchangeId, stockType), MarketUtils.isDomesticMarket(stockExchangeId)));
            }
        }
    }

    final void setPageSelected(int position) {
        this.exTvcontainer.highlightIndex(position);
        // A position outside the indicator range leaves every dot unselected.
        for (int i = 0; i < this.pageIndicators.size(); i++) {
            if (position == i) {
                this.pageIndicators.get(i).setImageResource(R.drawable.page_indicator_selected);
            } else {
                this.pageIndicators.get(i).setImageResource(R.drawable.page_indicator_normal);
            }
        }
    }

    public void setViewModel(StockChartInfo stockChartInfo) {
        this.viewModel = stockChartInfo;
        // A null model skips the graph and index update, but the entrances are still reloaded.
        if (this.viewModel != null) {
            updateGraphs(this.viewModel);
            this.exTvcontainer.setSecurityEntities(this.viewModel.getDataList());
        }
        loadNavEntrances();
    }

    private void initNavButtons(Context context) {
        RecyclerView navButtonsView = (RecyclerView) findViewById(R.id.rv_market_nav_buttons);
        // Turned off so the grid does not take part in nested scrolling with an enclosing
        // scrolling parent.
        navButtonsView.setNestedScrollingEnabled(false);
        // Starts with four columns; showNavEntrances adjusts this once entrances arrive.
        gridLayoutManager = new GridLayoutManager(context, 4);
        navButtonsView.setLayoutManager(gridLayoutManager);
        navAdapter = new NavEntranceAdapter();
        navButtonsView.setAdapter(navAdapter);
    }

    private void loadNavEntrances() {
        // Disposing first lets only the latest request update the grid.
        cancelRequest();
        // Fetched on the io scheduler and observed on the main thread, because the result updates
        // views.
        this.requestDisposable = ProviderHolder.INSTANCE.getCmsProvider().getNavigationEntrances(toMarketCode(marketKey))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    if (data.entity != null) {
                        LoggerFacade.info("market %s query nav entrance info success", marketKey);
                        showNavEntrances((MarketNavigationEntranceResp) data.entity);
                    } else {
                        // Without an entity, only the code and error are logged, and the grid
                        // keeps its previous entrances.
                        LoggerFacade.error("market %s query nav entrance info failed, error code = %s, error = %s", marketKey,
                                data.code, data.error);
                    }
                });
    }

    /**
     * 取消请求
     */
    public void cancelRequest() {
        RxTransformers.disposeQuietly(this.requestDisposable);
    }

    public void updateGraphStatus() {
        // Uses the graph of the current page and the exchange of the last selected page that had
        // data.
        SuperTimesGraph superTimesGraph = (SuperTimesGraph) this.graphs.get(currentPage);
        if (MarketStateMonitor.getInstance().isMarketOpen(exchangeId)) {
            superTimesGraph.showLastPoint();
        } else {
            superTimesGraph.removeCircle();
        }
    }

    /**
     * False while a graph press is in progress.
     */
    public boolean getCanAutoRefreshHeaderView() {
        return this.canAutoRefreshHeader;
    }

    public String getExchangeId() {
        return this.exchangeId;
    }

    public void setOnPageSelectedListener(OnPageSelectedListener pageSelectedListener) {
        this.pageSelectedListener = pageSelectedListener;
    }

    public void setOnPressTimesGraphListener(OnTimesGraphPressListener timesGraphListener) {
        this.timesGraphListener = timesGraphListener;
    }

    /**
     * Applies the same choice to every graph, without checking market state.
     */
    public void setGraphsRealtime(boolean realtime) {
        for (int i = 0; i < this.graphs.size(); i++) {
            SuperTimesGraph superTimesGraph = (SuperTimesGraph) this.graphs.get(i);
            if (realtime) {
                superTimesGraph.showLastPoint();
            } else {
                superTimesGraph.removeCircle();
            }
        }
    }
}
