/*
 * Shows one market's quotes as a pull-to-refresh list with a pinned tab header, and receives the
 * data through MarketDataCallback. initViews registers a binder for each item type and creates a
 * MarketDataLoader with this view as its callback. It then requests quotes with marketId, rankType
 * and hsType. Results arrive through onDataLoaded, onCachedData or onDataError, and renderQuotes
 * rebuilds the shared items list in place before notifying the adapter. While the tab is shown it
 * observes MarketStateMonitor, and notifyState decides whether market state changes trigger a
 * reload.
 */
package com.zenbedex.ui.market.tabview

import android.content.Context
import android.view.View
import android.widget.RadioGroup
import androidx.recyclerview.widget.LinearLayoutManager
import cn.belnorex.ui.core.FailedLoadingEmptyLayout
import cn.belnorex.ui.core.SuperToast
import cn.belnorex.utils.StringUtils
import com.zenbedex.R
import com.zenbedex.base.BaseApplication
import com.zenbedex.helper.PlaceholderViewSwitcher
import com.zenbedex.http.model.market.MarketQuotesResp
import com.zenbedex.middleware.account.AccountHelper
import com.zenbedex.middleware.account.AccountStatus
import com.zenbedex.middleware.util.MarketUtils
import com.zenbedex.middleware.manager.MarketStateMonitor
import com.zenbedex.ui.frame.BaseFrame
import com.zenbedex.ui.market.action.MarketListBuilder
import com.zenbedex.ui.market.adapter2.AhListBinder
import com.zenbedex.ui.market.adapter2.BottomTipsBinder
import com.zenbedex.ui.market.adapter2.HotIndustryBinder
import com.zenbedex.ui.market.adapter2.MarketConditionBinder
import com.zenbedex.ui.market.adapter2.MarketHeaderBinder
import com.zenbedex.ui.market.adapter2.MarketListBinder
import com.zenbedex.ui.market.adapter2.MarketRankTitleBinder
import com.zenbedex.ui.market.adapter2.MarketTabBinder
import com.zenbedex.ui.market.adapter2.PopularGridBinder
import com.zenbedex.ui.market.adapter2.PriceLimitBinder
import com.zenbedex.ui.market.contract.MarketDataCallback
import com.zenbedex.ui.market.finance.MarketDataLoader
import com.zenbedex.ui.market.viewmodel.MarketQuery
import com.zenbedex.ui.market.viewmodel.MarketStockItem
import com.zenbedex.ui.market.viewmodel.OptionList
import com.zenbedex.ui.market.viewmodel.PopularRankInfo
import com.zenbedex.ui.market.viewmodel.PriceLimitItem
import com.zenbedex.ui.market.viewmodel.RankListConfig
import com.zenbedex.ui.market.viewmodel.RankListInfo
import com.zenbedex.ui.market.viewmodel.SelectableOption
import com.zenbedex.ui.market.viewmodel.StockChartInfo
import com.zenbedex.ui.market.viewmodel.StockDetailInfo
import com.zenbedex.ui.market.viewmodel.TipsInfo
import com.zenbedex.ui.market.widget.MarketTabRadioView
import com.zenbedex.ui.market.widget.PinnedSectionRecyclerView
import com.zenbedex.widget.market.MarketHeaderView
import com.zenbedex.widget.pullRefresh.PullRefreshCallback
import com.zenbedex.widget.pullRefresh.PullToRefreshLayout
import me.drakeet.multitype.MultiTypeAdapter

class MarketTabView(context: Context, marketId: String, title: String, pageName: String) :
    BaseFrame(View.inflate(context, R.layout.refresh_recycle_view_layout, null), title),
    MarketDataCallback {

    /**
     * Wraps the items list itself, so renderQuotes must mutate items and then notify rather than
     * replace the list.
     */
    internal lateinit var adapter: MultiTypeAdapter
    private lateinit var marketHeaderView: MarketHeaderView
    private lateinit var headerViewBinder: MarketHeaderBinder
    private lateinit var swipeRefreshLayout: PullToRefreshLayout
    private lateinit var recyclerView: PinnedSectionRecyclerView
    private lateinit var flelMarketRankFrame2: FailedLoadingEmptyLayout
    /**
     * Assigned near the end of initViews; the refresh and retry lambdas read it only when they
     * fire, so setting them up earlier is fine.
     */
    internal lateinit var marketPresenter: MarketDataLoader
    internal lateinit var marketTabRadioView: MarketTabRadioView
    /**
     * Stays null unless the market is northbound or hs, and then rebindTabRadio does nothing.
     */
    private var checkedChangeListener: RadioGroup.OnCheckedChangeListener? = null

    internal var marketId: String = marketId
    /**
     * rankType and hsType are sent unchanged with every loadMarketQuotes call.
     */
    internal var rankType: String? = null
    internal var hsType: String? = null

    private val items: MutableList<Any> = ArrayList()
    private val pullRefreshHelper: PlaceholderViewSwitcher = PlaceholderViewSwitcher()
    /**
     * One flag per focusIndex, so a response whose focusIndex is outside 0..2 would throw here. A
     * flag starts true and is cleared once data for that index has been rendered.
     */
    private val focusFlags = booleanArrayOf(true, true, true)
    internal val tabItems: MutableList<SelectableOption> = ArrayList()

    /**
     * Position 0 holds the header chart, so partial refreshes start after it.
     */
    private val refreshStartIndex = 1;

    /**
     * Runs after every property above is initialised, which initViews relies on; hsType gets
     * "rank_main" only for hs markets and stays null otherwise.
     */
    init {
        setTrackingName(pageName)
        if (MarketListBuilder.isHs(this.marketId)) {
            hsType = "rank_main"
        }
        initViews()
    }

    /**
     * Pushes the current tabItems into the pinned radio view, using whichever listener initViews
     * chose.
     */
    private fun rebindTabRadio() {
        checkedChangeListener?.let {
            marketTabRadioView.bindTabs(it, OptionList(tabItems))
        }
    }

    fun initViews() {
        swipeRefreshLayout = findViewById(R.id.pull_to_refresh_layout)
        recyclerView = findViewById(R.id.recycler_view)
        marketTabRadioView = findViewById(R.id.mtrv_header)
        flelMarketRankFrame2 = findViewById(R.id.flel_market_rank_frame2)
        flelMarketRankFrame2.setLoadingView(R.layout.resources_layout_loading)

        adapter = MultiTypeAdapter(items)

        marketHeaderView = MarketHeaderView(activity, marketId)
        // Stores the page the user picked in the StockChartInfo at the head of the list, so the
        // next build of the items can keep it.
        marketHeaderView.setOnPageSelectedListener(MarketHeaderView.OnPageSelectedListener { _, position ->
            val option = items[0]
            if (option is StockChartInfo) {  //将用户手动选择的position记录到StockChartInfo中
                option.total = position
            }
        })
        headerViewBinder = MarketHeaderBinder(marketHeaderView)
        adapter.register(StockChartInfo::class.java, headerViewBinder)
        adapter.register(RankListConfig::class.java, HotIndustryBinder())
        adapter.register(PopularRankInfo::class.java, PopularGridBinder())
        adapter.register(MarketQuery::class.java, MarketRankTitleBinder())
        adapter.register(RankListInfo::class.java, MarketListBinder())
        adapter.register(MarketStockItem::class.java, MarketConditionBinder())
        adapter.register(StockDetailInfo::class.java, AhListBinder())
        //沪港通和深港通
        if (MarketListBuilder.isNorthbound(marketId)) {
            tabItems.addAll(MarketListBuilder.buildHkSgtTabs(activity))
            checkedChangeListener = TabCheckedListener(this)
            adapter.register(OptionList::class.java, MarketTabBinder(checkedChangeListener))
        }
        //沪市和深市
        if (MarketListBuilder.isHs(marketId)) {
            tabItems.addAll(MarketListBuilder.buildRankTabs(activity))
            checkedChangeListener = TabCheckedTrackingListener(this)
            adapter.register(OptionList::class.java, MarketTabBinder(checkedChangeListener))
        }
        adapter.register(PriceLimitItem::class.java, PriceLimitBinder())
        adapter.register(TipsInfo::class.java, BottomTipsBinder())

        recyclerView.setLayoutManager(LinearLayoutManager(activity))
        recyclerView.setAdapter(adapter)

        swipeRefreshLayout.setRefreshEnabled(true)
        swipeRefreshLayout.setLastUpdateTimeRelateObject(this)
        swipeRefreshLayout.setRefreshListener(object : PullRefreshCallback.PullRefreshListener {

            override fun onRefresh() {
                marketPresenter.loadMarketQuotes(false, marketId, rankType, hsType)
            }
        })
        // Skips the retry while a pull refresh is running, so the same request is not sent twice.
        pullRefreshHelper.setRetryListener {
            if (!swipeRefreshLayout.isRefreshing()) {
                marketPresenter.loadMarketQuotes(false, marketId, rankType, hsType)
            }
        }

        marketPresenter = MarketDataLoader(this)
        marketPresenter.loadMarketQuotes(false, marketId, rankType, hsType)
        recyclerView.setOnSuspensionListener(PinnedSectionVisibilityListener(this))
        marketHeaderView.setOnPressTimesGraphListener(TabActionListener(this))

        marketPresenter.reload()
    }

    /**
     * Stops observing market state and cancels pending header requests, so no callbacks reach a
     * destroyed view.
     */
    override fun onDestroy() {
        super.onDestroy()
        MarketStateMonitor.getInstance().removeObserver(this)
        marketHeaderView.cancelRequest()
    }

    private fun renderQuotes(resp: MarketQuotesResp) {
        // Marks this index as rendered, which stops later cached data for it from replacing what
        // is shown.
        focusFlags[resp.index.focusIndex] = false
        items.clear()
        // A null hsType is passed as an empty string, because the builder takes the tab items
        // together with the response.
        items.addAll(MarketListBuilder.buildMarketItems(activity, marketId, StringUtils.nullToEmpty(hsType), resp, tabItems))
        rebindTabRadio()
        // If the header cannot refresh itself, only positions from 1 up are notified. For example,
        // with itemCount 5, positions 1 to 4 are notified and the header chart keeps its state.
        if (marketHeaderView.canAutoRefreshHeaderView) {
            adapter.notifyDataSetChanged()
        } else {
            val size = adapter.itemCount
            for(position in refreshStartIndex..size - 1 ) {
                adapter.notifyItemChanged(position)
            }
        }
    }

    override fun onShow() {
        super.onShow()
        // The loading overlay is shown only on an empty list; content that is already shown stays
        // visible while reload runs.
        if (adapter.itemCount <= 0) {
            flelMarketRankFrame2.showLoading()
        }
        marketPresenter.reload()
        // Observation is paired with onHide, so notifyState is handled only while the tab is
        // visible.
        MarketStateMonitor.getInstance().addObserver(this)
    }

    override fun onHide() {
        super.onHide()
        MarketStateMonitor.getInstance().removeObserver(this)
    }

    override fun onDataLoaded(data: Any?, tag: String?) {
        // Every successful callback clears the error placeholder and the loading overlay and ends
        // a running pull refresh as a success. Only a MarketQuotesResp with a non-null index gets
        // rendered.
        pullRefreshHelper.restoreContent()
        flelMarketRankFrame2.hideLoading()
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.finishRefresh(true)
        }
        val resp = data as? MarketQuotesResp
        resp?.index?.run { renderQuotes(resp) }
    }

    override fun onDataError(errIconId: Int, tag: String?, errorMsg: String?) {
        flelMarketRankFrame2.hideLoading()
        // The second argument is true once data for focus index 0 has been rendered.
        pullRefreshHelper.showError(swipeRefreshLayout, !focusFlags[0])
        swipeRefreshLayout.finishRefresh(false)
        // Only the "MR" error message also shows the refresh-failed toast.
        if ("MR" == errorMsg) {
            SuperToast.showResId(BaseApplication.getAppContext(), R.string.refresh_fail)
        }
    }

    override fun onCachedData(quoteId: Long, data: Any?) {
        val resp = data as? MarketQuotesResp
        resp?.index?.run {
            // Cached data is drawn only while its index has not yet been rendered, so a cache hit
            // cannot overwrite fresher data.
            if (focusFlags[this.focusIndex]) {
                renderQuotes(resp)
            }
        }
    }

    override fun notifyState(state: Boolean, marketState: Boolean, hkState: Boolean) {
        // Northbound markets take the exchange id from the header view, which may be "hk"; all
        // other markets use marketId.
        var exchangeId: String = marketId
        if (MarketListBuilder.isNorthbound(marketId)) {
            marketHeaderView.updateGraphStatus()
            exchangeId = marketHeaderView.exchangeId
        } else {
            marketHeaderView.setGraphsRealtime(MarketStateMonitor.getInstance().isMarketOpen(marketId))
        }
        // A reload needs the market check to pass, and an "hk" exchange also needs an active
        // account state.
        if (MarketUtils.resolveByMarket(exchangeId, state, marketState, hkState)
            && (AccountStatus.isStateActive || "hk" != exchangeId)
        ) {
            // For northbound and hs markets, the reload is skipped while AccountHelper reports
            // margin as ready.
            if (MarketListBuilder.isNorthbound(marketId) || MarketListBuilder.isHs(marketId)) {
                if (!AccountHelper.isMarginReady()) {
                    marketPresenter.reload()
                }
            } else {
                marketPresenter.reload()
            }
        }
    }

}
