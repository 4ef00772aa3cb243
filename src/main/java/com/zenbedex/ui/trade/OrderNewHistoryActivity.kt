/*
 * Shows a filterable history of trade orders as titled groups in a pinned list. initViews binds
 * three selectors (date, market, stock). Each selector view keeps its toggle control in its tag,
 * and only one selector is open inside the shared container at a time. Changing the date range,
 * market codes or stock keyword stores the new value and reruns requestOrders, which disposes the
 * previous query first. The listener and consumer classes reach the private members through the
 * companion functions, and onDestroy disposes all outstanding requests.
 */
package com.zenbedex.ui.trade

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView

import com.zenbedex.R
import com.zenbedex.core.base.BaseActivity
import com.zenbedex.middleware.EventTracker
import com.zenbedex.middleware.http.wrapper.UserApi
import com.zenbedex.ui.trade.adapter.OrderHistoryAdapter
import com.zenbedex.ui.trade.adapter.StockSearchAdapter
import com.zenbedex.ui.trade.presenter.OrderDataSource
import com.zenbedex.ui.trade.widget.OrderTimeFilterView
import com.zenbedex.util.DateUtils
import com.zenbedex.widget.trade.AutoSearchView
import cn.belnorex.logger.LoggerFacade

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_order_new_history.*

import org.jetbrains.anko.dip
import org.jetbrains.anko.find

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class OrderNewHistoryActivity : BaseActivity() {
    /**
     * Loaded in initViews and played whenever a hidden selector is shown, so toggleSelector must
     * not show a selector before initViews has run.
     */
    private lateinit var enterAnimation: Animation

    /**
     * Either empty or a [start, end] pair of yyyyMMdd strings from queryHistory; requestOrders
     * reads indices 0 and 1 when it is non-empty.
     */
    private var dateRange: Array<String> = arrayOf()
    private var stockKeyword: String = ""
    /**
     * When non-empty, this needs at least two entries: requestOrders uses index 0 as the stock key
     * when no keyword is set, and always uses index 1 as the market code.
     */
    private var marketCodes: Array<String> = arrayOf()

    private val orderRepository = OrderDataSource()
    internal val orderAdapter = OrderHistoryAdapter()

    /**
     * Changed and read only through the companion's setLoading and isLoading.
     */
    private var loading = false
    /**
     * Holds just the latest order query, so starting a new one can dispose the previous
     * subscription before it delivers a stale result.
     */
    private var pendingRequest: Disposable? = null
    /**
     * Collects every server-time subscription so onDestroy can dispose them all at once.
     */
    private val serverTimeRequests = CompositeDisposable()

    private lateinit var searchView: AutoSearchView

    /**
     * Does nothing when no selector is open; otherwise it closes the selector and the container
     * and deactivates the control stored in the selector's tag.
     */
    private fun hideSelector() {
        findVisibleSelector()?.let {
            it.visibility = View.GONE

            val ctrl = it.tag as View
            ctrl.isActivated = false

            selector_container_layout.visibility =
                    View.GONE
        }
    }

    /**
     * Returns the first visible child of the container or null; toggleSelector keeps at most one
     * visible, so this is the open selector.
     */
    private fun findVisibleSelector(): View? {
        for (i in 0 until selector_container_layout.childCount) {
            val view = selector_container_layout.getChildAt(i)
            if (view.visibility == View.VISIBLE) {
                return view
            }
        }
        return null
    }

    private fun refreshOrders() {
        requestOrders(true)
    }

    private fun bindMarketSelector() {
        // The tag links the panel to its control, so hideSelector and toggleSelector can
        // deactivate the control without knowing which selector it is.
        market_selector.tag =
                market_selection

        market_selector.find<View>(R.id.all)
                .setOnClickListener(HistoryOrderAllClickListener(this))

        market_selector.find<View>(R.id.hk_market)
                .setOnClickListener(HkMarketClickListener(this))

        market_selector.find<View>(R.id.us_market)
                .setOnClickListener(UsMarketClickListener(this))

        market_selector.find<View>(R.id.cn_market)
                .setOnClickListener(AshareMarketClickListener(this))

        market_selection
                .setOnSelectionListener(MarketSelectorListener(this))
    }

    private fun bindStockSelector() {
        stock_selector.tag =
                stock_selection

        stock_selector.find<View>(R.id.cancel).setOnClickListener(
            StockSelectorClickListener(this))

        // Assigned only here, and onDestroy calls refreshSearch on it, so initViews must have run
        // before the activity is destroyed.
        searchView = stock_selector.find(R.id.search_view)
        searchView.setEditInputHint(getString(R.string.stock_auto_search_hint))
        searchView.setPopOffset(0, dip(15))
        searchView.setPopMatchBottomMargin(dip(50))

        // The search view and StockSearchListener get the same adapter instance.
        val adapter = StockSearchAdapter()
        searchView.setAutoCompleteAdapter(adapter)
        searchView.setSearchViewListener(StockSearchListener(this, adapter))
        searchView.setOnFocusChangeListener(FocusTrackListener(this))
        stock_selection
                .setOnSelectionListener(StockSelectorListener(this))
    }

    private fun bindDateSelector() {
        date_selector.tag =
                time_selection

        date_selector
                .setOnSelectedChangeListener(TimeFilterCallback(this))

        time_selection
                .setOnSelectionListener(TimeSelectorListener(this))
    }

    /**
     * Removes the cached loading footer so it does not sit under the no-record message; the tag
     * stays set, so setFooterState later reuses and re-adds that same view.
     */
    private fun showEmptyState() {
        val listView = pinned_list_view
        if (listView.tag != null) {
            listView.removeFooterView(listView.tag as View)
        }

        helper.setMessage(
            listView,
            getString(R.string.no_record),
            R.drawable.empty_state_info
        )
    }

    /**
     * Fetches server time first and delivers both the result and the error on the main thread to
     * consumers that receive days; the subscription is added to serverTimeRequests so onDestroy
     * can cancel it.
     */
    private fun requestOrderPage(days: Int) {
        serverTimeRequests.add(UserApi.getServerTime()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ServerTimeConsumer(this, days),
                    ServerTimeErrorConsumer(this, days)))
    }

    /**
     * Builds the query from the current filters. With marketCodes = ["X", "Y"] and an empty
     * keyword, it sends stockKey "X" and marketCode "Y"; with keyword "abc", it sends "abc" and
     * "Y". An empty dateRange sends empty start and end values.
     */
    private fun requestOrders(refresh: Boolean) {
        var stockKey = stockKeyword
        var marketCode = ""
        if (marketCodes.isNotEmpty()) {
            if (stockKeyword.isEmpty()) {
                stockKey = marketCodes[0]
            }
            marketCode = marketCodes[1]
        }

        var start = ""
        var end = ""
        if (dateRange.isNotEmpty()) {
            start = dateRange[0]
            end = dateRange[1]
        }

        // Disposing before replacing means only the most recent query can reach the load and error
        // consumers.
        pendingRequest?.dispose()
        pendingRequest = orderRepository.queryHistoryOrders(
            stockKey,
            marketCode,
            start,
            end
        )
                .subscribe(HistoryOrderLoadConsumer(this, refresh),
                        HistoryOrderErrorConsumer(this))
    }

    /**
     * Inflates the footer once and caches it in the list's tag; later calls only switch the
     * spinner and text. It is added only when the list has no footer, so repeated calls never
     * stack footers.
     */
    private fun setFooterState(loading: Boolean) {
        var footerView = pinned_list_view.tag
        if (footerView == null) {
            footerView = layoutInflater.inflate(
                    R.layout.frame_info_essence_footer_loading,
                    pinned_list_view, false)
            pinned_list_view.tag = footerView
        }

        // The tag is untyped, so it is cast here; the smart cast then lets footerView.find work on
        // the next line.
        val bar = (footerView as View).find<View>(R.id.progress_bar)
        val text = footerView.find<TextView>(R.id.text)

        if (loading) {
            bar.visibility = View.VISIBLE
            text.setText(R.string.is_loading)
        } else {
            bar.visibility = View.GONE
            text.setText(R.string.no_more_data)
        }

        if (pinned_list_view.footerViewsCount < 1) {
            pinned_list_view.addFooterView(footerView)
        }
    }

    /**
     * Merges one loaded page into the adapter. An empty page is ignored, and an empty adapter
     * takes the page as it is. If the adapter's last group and the page's first group are both
     * titled "T", the page's orders join the existing group, its note replaces the old one, and
     * only the remaining groups are appended.
     */
    private fun mergeOrderPages(groups: MutableList<OrderHistoryAdapter.OrderHistoryGroup>) {
        if (groups.isEmpty()) {
            return
        }

        if (orderAdapter.groupCount == 0) {
            orderAdapter.setGroups(groups)
            return
        }

        val firstGroup = groups[0]
        val lastGroup = orderAdapter.getGroup(orderAdapter.groupCount - 1)
        if (lastGroup.title == firstGroup.title) {
            lastGroup.orders.addAll(firstGroup.orders)
            lastGroup.setNote(firstGroup.note)
            // Dropping the merged group keeps appendGroups from adding a second "T" group.
            groups.removeAt(0)
        }
        orderAdapter.appendGroups(groups)
    }

    private fun setStockKeyword(keyword: String) {
        stockKeyword = keyword
        refreshOrders()
    }

    /**
     * An empty marketCode skips the tracking event. Either way, the market selector closes, the
     * chosen label is shown, and marketCode goes through setStockKeyword, which reloads the
     * orders.
     */
    private fun selectMarket(marketCode: String, textResId: Int) {
        if (marketCode.isNotEmpty()) {
            EventTracker.track(self(), "V2_T2_05_011")
        }

        toggleSelector(market_selector, false)

        market_selection
                .setValueText(getString(textResId))
        setStockKeyword(marketCode)
    }

    private fun setDateRange(range: Array<String>) {
        dateRange = range
        refreshOrders()
    }

    private fun setMarketCodes(marketCodes: Array<String>) {
        this.marketCodes = marketCodes
        refreshOrders()
    }

    /**
     * Showing first closes any other open selector and deactivates its control. The enter
     * animation plays only if this selector was GONE, so reopening an open one does not replay it.
     * Hiding closes both this selector and the whole container.
     */
    private fun toggleSelector(selector: View, visible: Boolean) {
        val ctrl = selector.tag as View
        if (visible) {
            // check if other selector is visible
            findVisibleSelector()?.let {
                it.visibility = View.GONE

                val visibleCtrl = it.tag as View
                visibleCtrl.isActivated = false
            }

            if (selector.visibility == View.GONE) {
                selector.visibility = View.VISIBLE
                selector.startAnimation(enterAnimation)
            }

            selector_container_layout.visibility =
                    View.VISIBLE

            ctrl.isActivated = true
        } else {
            selector.visibility = View.GONE
            selector_container_layout.visibility =
                    View.GONE
            ctrl.isActivated = false
        }
    }

    /**
     * Uses date when given, otherwise the device's current time, as the end date. The start is
     * that date shifted by days through DateUtils.addDays, and both are formatted as yyyyMMdd.
     */
    internal fun queryHistory(days: Int, date: Date? = null) {
        val now = if (date == null) Date() else date
        EventTracker.track(self(), "V2_T2_05_009")

        // Locale.US keeps the formatted digits ASCII whatever the device locale is.
        val start = SimpleDateFormat("yyyyMMdd", Locale.US).format(DateUtils.addDays(now, days))
        val end = SimpleDateFormat("yyyyMMdd", Locale.US).format(now)

        LoggerFacade.info("query history order time duration：start = $start，end = $end")
        setDateRange(arrayOf(start, end))
    }

    /**
     * The content view must be set before any synthetic view is touched. The selectors are bound
     * before the first load, which uses the days of the last OrderTimeFilterView.filterValues
     * entry.
     */
    override fun initViews() {
        setContentView(R.layout.activity_order_new_history)

        backwards.setOnClickListener(CloseClickListener(this))

        pinned_list_view.adapter = orderAdapter
        pinned_list_view.setOnScrollListener(
                ScrollLoadListener(this))

        helper.setRetryListener(RefreshClickListener(this))
        swipeBackLayout.addSwipeListener(EdgeTouchSwipeListener(this))

        enterAnimation = AnimationUtils.loadAnimation(this, R.anim.default_dialog_enter)
        selector_container_layout.setOnClickListener(
                ActionClickListener(
                        this))

        bindDateSelector()
        bindMarketSelector()
        bindStockSelector()

        requestOrderPage(date_selector.getDaysAt(OrderTimeFilterView.filterValues.size - 1))
        setPageName("历史订单页面")
    }

    override fun onDestroy() {
        super.onDestroy()
        serverTimeRequests.dispose()
        pendingRequest?.dispose()
        searchView.refreshSearch()
    }

    /**
     * Looks the view up with findViewById on every call; nothing is cached here.
     */
    fun findCachedViewById(id: Int): View = findViewById(id)

    internal fun queryHistoryByDate(days: Int, date: Date) = queryHistory(days, date)

    /**
     * Entry points for the listeners and consumers, which reach the private members through these.
     */
    companion object {
        @JvmStatic fun collapseSelector(owner: OrderNewHistoryActivity) = owner.hideSelector()
        @JvmStatic fun applyMarketSelection(owner: OrderNewHistoryActivity, marketCode: String, textResId: Int) = owner.selectMarket(marketCode, textResId)
        @JvmStatic fun applyStockKeyword(owner: OrderNewHistoryActivity, keyword: String) = owner.setStockKeyword(keyword)
        @JvmStatic fun applySelectorVisibility(owner: OrderNewHistoryActivity, selector: View, visible: Boolean) = owner.toggleSelector(selector, visible)
        // Despite its name, this replaces marketCodes and reloads the orders.
        @JvmStatic fun applyDateRange(owner: OrderNewHistoryActivity, marketCodes: Array<String>) = owner.setMarketCodes(marketCodes)
        @JvmStatic fun getSearchView(owner: OrderNewHistoryActivity) = owner.searchView
        @JvmStatic fun queryOrderPage(owner: OrderNewHistoryActivity, days: Int) = owner.requestOrderPage(days)
        // toMutableList gives mergeOrderPages its own list to remove the merged first group from,
        // leaving the caller's list unchanged.
        @JvmStatic fun appendOrderPages(owner: OrderNewHistoryActivity, groups: List<OrderHistoryAdapter.OrderHistoryGroup>) = owner.mergeOrderPages(groups.toMutableList())
        @JvmStatic fun setLoading(owner: OrderNewHistoryActivity, loading: Boolean) { owner.loading = loading }
        @JvmStatic fun isLoading(owner: OrderNewHistoryActivity) = owner.loading
        @JvmStatic fun refreshEmptyState(owner: OrderNewHistoryActivity) = owner.showEmptyState()
        @JvmStatic fun updateFooter(owner: OrderNewHistoryActivity, loading: Boolean) = owner.setFooterState(loading)
        // Exposes the current query so callers can check or dispose it.
        @JvmStatic fun getPendingRequest(owner: OrderNewHistoryActivity) = owner.pendingRequest
        // Unlike reloadOrders, which always passes true, this lets the caller choose the refresh
        // flag passed to HistoryOrderLoadConsumer.
        @JvmStatic fun requestOrdersFromUi(owner: OrderNewHistoryActivity, refresh: Boolean) = owner.requestOrders(refresh)
        @JvmStatic fun reloadOrders(owner: OrderNewHistoryActivity) = owner.refreshOrders()
    }
}
