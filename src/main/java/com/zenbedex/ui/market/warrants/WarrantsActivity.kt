/*
 * Shows the warrants issued on one underlying security across five pager pages (all, call, put,
 * bull, bear), with a price line for that underlying, sortable columns and a filter panel.
 * initViews builds the pages and sort columns, wires the listeners, reads the underlying and the
 * starting page from the intent, sets the default sort and runs the first load through
 * WarrantsPresenter, which reports back through the WarrantsView methods here. Two filter models
 * are kept: the panel controls shown here edit draftFilterModel and only ask for counts, while
 * full list loads, sort changes and retries use filterModel. The updatingFilter flag lets the
 * panel be redrawn from a model without its own listeners sending new count requests.
 */
package com.zenbedex.ui.market.warrants

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.RadioButton

import androidx.recyclerview.widget.GridLayoutManager

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.R
import com.zenbedex.core.base.BaseActivity
import com.zenbedex.http.model.market.MarketIndexDetailResp
import com.zenbedex.http.model.market.SecurityBasicInfo
import com.zenbedex.http.model.market.WarrantsFilterModel
import com.zenbedex.http.model.market.WarrantsModel
import com.zenbedex.middleware.EventTracker
import com.zenbedex.middleware.manager.AppConfigManager
import com.zenbedex.ui.Navigator
import com.zenbedex.ui.frame.FramePagerAdapter
import com.zenbedex.ui.market.adapter.IssuerFilterAdapter
import com.zenbedex.ui.market.finance.WarrantsPresenter
import com.zenbedex.ui.market.finance.WarrantsView
import com.zenbedex.widget.SortOrderTextView
import com.zenbedex.widget.market.WarrantRangeFilterLayout
import kotlinx.android.synthetic.main.activity_warrants.*

class WarrantsActivity : BaseActivity(), WarrantsView {

    internal lateinit var presenter: WarrantsPresenter
    // The applied filter, used for every full list load, sort change, retry and new intent.
    internal val filterModel = WarrantsFilterModel()
    // The filter being edited in the open panel; the controls change it and ask only for counts,
    // so the list keeps showing results for filterModel.
    internal val draftFilterModel = WarrantsFilterModel()
    internal val sortController = WarrantsSortHelper()
    // Index of the selected page, 0 to 4, in the same order as frameList and bucketCounts.
    internal var pageIndex = 0

    // Set only while restoreFilterUi runs, so that checking radio buttons from code does not
    // trigger a count request.
    internal var updatingFilter = false
    // 各类别数量：all / call / put / bull / bear
    internal val bucketCounts = IntArray(5)

    private lateinit var securityInfo: SecurityBasicInfo

    // One frame per category in pager order; every frame is handed the same header_scroll_view and
    // receives the whole result list.
    private lateinit var frameList: List<WarrantsFrame>
    internal lateinit var issuerAdapter: IssuerFilterAdapter
    private lateinit var frameAdapter: FramePagerAdapter
    private lateinit var orderChangeListener: SortOrderTextView.OnOrderChangeListener

    // The order matters: setupViews must create issuerAdapter before initListeners sets its
    // callback, the select_box listener must be in place before initStartParam checks a button so
    // that the pager follows it, and securityInfo must be set before the first load.
    override fun initViews() {
        adaptScreenWidth()
        setContentView(R.layout.activity_warrants)
        presenter = WarrantsPresenter(this)
        setupViews()
        initListeners()
        initStartParam(intent)
        resetSortOrder()
        loadWarrants(filterModel)
    }

    private fun initListeners() {
        //个股详情
        stock_info_container.setOnClickListener { openStockDetail() }
        //切换标的
        tv_change_object.setOnClickListener(OpenSearchClickListener(this))
        //显示筛选条件
        cb_filter.setOnCheckedChangeListener(FilterToggleListener(this))
        // Opens or closes the issuer grid each time the button is tapped.
        open_issuer.setOnClickListener {
            issuer_recycler_view.visibility = if (issuer_recycler_view.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        // The filter toggle is marked activated whenever the shared header has been scrolled
        // sideways, and cleared again once it is back at scrollX 0.
        header_scroll_view.viewTreeObserver.addOnScrollChangedListener {
            cb_filter.isActivated = header_scroll_view.scrollX > 0
        }
        // Maps the checked button to its page, so checking rb_bull, for example, gives pageIndex 3
        // and shows the fourth frame; any other id falls back to page 0.
        select_box.setOnCheckedChangeListener { _, checkedId ->
            pageIndex = when (checkedId) {
                R.id.rb_call -> 1
                R.id.rb_put -> 2
                R.id.rb_bull -> 3
                R.id.rb_bear -> 4
                else -> 0
            }
            view_pager.currentItem = pageIndex
        }
        // An empty selection is stored as null rather than an empty list, so no issuer restriction
        // is sent.
        issuerAdapter.onSelectionChanged = {
            val selected = issuerAdapter.selectedIssuers
            draftFilterModel.issuers = if (selected.isEmpty()) null else selected.map { it.filterName }
            loadWarrants(draftFilterModel, true)
        }

        // Maps the checked button to code 1 to 4, and any other id (the "all" button) to 0;
        // restoreFilterUi maps these codes back the other way.
        rg_maturity.setOnCheckedChangeListener { _, checkedId ->
            if (updatingFilter) return@setOnCheckedChangeListener
            draftFilterModel.maturityDayType = when (checkedId) {
                R.id.maturity_range_one -> 1
                R.id.maturity_range_two -> 2
                R.id.maturity_range_three -> 3
                R.id.maturity_range_four -> 4
                else -> 0
            }
            loadWarrants(draftFilterModel, true)
        }

        // 价内外筛选 [1:价内 2:价外]
        rg_money.setOnCheckedChangeListener { _, checkedId ->
            if (updatingFilter) return@setOnCheckedChangeListener
            draftFilterModel.inOutType = when (checkedId) {
                R.id.money_in -> 1
                R.id.money_out -> 2
                else -> 0
            }
            loadWarrants(draftFilterModel, true)
        }

        // Same scheme as maturity: codes 1 to 4 for the four ranges, 0 for all.
        rg_leverage.setOnCheckedChangeListener { _, checkedId ->
            if (updatingFilter) return@setOnCheckedChangeListener
            draftFilterModel.leverageRatioType = when (checkedId) {
                R.id.leverage_range_one -> 1
                R.id.leverage_range_two -> 2
                R.id.leverage_range_three -> 3
                R.id.leverage_range_four -> 4
                else -> 0
            }
            loadWarrants(draftFilterModel, true)
        }

        // 7 个区间筛选共用一个监听
        val rangeChangeListener = com.zenbedex.ui.market.warrants.WarrantRangeChangeListener(this)
        filter_strike_price.setInputLimits(5, 2)
        filter_exchange_ratio.setInputLimits(5, 2)
        filter_reclaim_price.setInputLimits(5, 2)
        // 溢价率允许负数
        filter_premium_ratio.setEditTextSignFlag(true)

        filter_strike_price.setMultiFocusChangeListener(rangeChangeListener)
        filter_outstanding_ratio.setMultiFocusChangeListener(rangeChangeListener)
        filter_exchange_ratio.setMultiFocusChangeListener(rangeChangeListener)
        filter_premium_ratio.setMultiFocusChangeListener(rangeChangeListener)
        filter_reclaim_price.setMultiFocusChangeListener(rangeChangeListener)
        filter_reclaim_price_differ_ratio.setMultiFocusChangeListener(rangeChangeListener)
        filter_implied_volatility.setMultiFocusChangeListener(rangeChangeListener)

        // Each time the panel is laid out while it is not visible, any edit focus and the keyboard
        // are dropped, so input does not stay open behind a hidden panel.
        filter_container.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
            if (v.visibility != View.VISIBLE) clearEditFocus()
        }

        filter_container.run {
            // Runs once, before the first draw, so the panel's visibility starts out matching the
            // toggle's checked state; returning true lets that draw go ahead.
            viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    viewTreeObserver.removeOnPreDrawListener(this)
                    visibility = if (cb_filter.isChecked) View.VISIBLE else View.GONE
                    return true
                }
            })
        }

        // Resets only the draft and redraws the controls from it; filterModel stays as it was
        // until the filter is applied.
        tv_reset.setOnClickListener {
            draftFilterModel.setToDefault()
            restoreFilterUi(draftFilterModel)
            loadWarrants(draftFilterModel, true)
        }

        // Commits the draft into filterModel, loads with it and closes the panel, so later sort
        // changes and retries keep the applied filter.
        tv_submit.setOnClickListener(ApplyFilterClickListener(this))

        // A retry reloads with the applied filter, not the draft.
        helper.setRetryListener { loadWarrants(filterModel) }
    }

    // Puts the title and the count on two lines at two sizes in dp; for example, "Call" and 12
    // give "Call\n12", with 0 to 4 at 14dp and 4 to 7 (the newline and "12") at 11dp.
    private fun buildCountLabel(title: String, count: Int): CharSequence {
        val origin = title + "\n" + count
        val spannable = SpannableString(origin)
        spannable.setSpan(AbsoluteSizeSpan(14, true), 0, title.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannable.setSpan(AbsoluteSizeSpan(11, true), title.length, origin.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannable
    }

    private fun setupViews() {
        // The issuer grid is laid out in five columns.
        issuerAdapter = IssuerFilterAdapter(selected = 5)
        issuer_recycler_view.run {
            layoutManager = GridLayoutManager(this@WarrantsActivity, 5)
            adapter = issuerAdapter
        }

        // The order here sets the page index: 0 all, 1 call, 2 put, 3 bull, 4 bear, the same as
        // the select_box mapping and bucketCounts.
        frameList = listOf(
            WarrantsFrame(this, header_scroll_view, "all"),
            WarrantsFrame(this, header_scroll_view, "call"),
            WarrantsFrame(this, header_scroll_view, "put"),
            WarrantsFrame(this, header_scroll_view, "bull"),
            WarrantsFrame(this, header_scroll_view, "bear")
        )
        frameAdapter = FramePagerAdapter(frameList)
        view_pager.adapter = frameAdapter

        // A column sort change updates the sort state first, so that the reload that follows picks
        // up the new parameters, and it reloads with the applied filter.
        orderChangeListener = SortOrderTextView.OnOrderChangeListener { view: SortOrderTextView, order: SortOrderTextView.SortOrder ->
            sortController.onColumnSort(view, order)
            loadWarrants(filterModel)
        }
        sortController.addColumns(this, right_title_container, orderChangeListener)
    }

    // Called at start-up and on each new intent, after setupViews has added the sort columns.
    private fun resetSortOrder() {
        // Only the child whose id is WarrantsSortHelper.DEFAULT_TITLE_ID is set to DESC, and
        // sortController is told directly.
        for (i in 0 until right_title_container.childCount) {
            val childAt = right_title_container.getChildAt(i)
            if (childAt is SortOrderTextView && childAt.id == WarrantsSortHelper.DEFAULT_TITLE_ID) {
                childAt.setSortOrder(SortOrderTextView.SortOrder.DESC, false)
                sortController.onColumnSort(childAt, SortOrderTextView.SortOrder.DESC)
            }
        }
    }

    internal fun openStockDetail() {
        Navigator.openStock(
            this,
            securityInfo.marketCode,
            securityInfo.securityCode,
            securityInfo.securityName,
            securityInfo.securityType
        )
    }

    private fun initStartParam(intent: Intent) {
        // 未传入标的时默认恒生指数
        securityInfo = intent.getSerializableExtra("stock_param") as? SecurityBasicInfo
            ?: SecurityBasicInfo.newBuilder()
                .marketCode("hk")
                .securityType("070102").securityCode("HSI")
                .securityName(getString(R.string.hs_index)).build()

        // A missing or unknown warrantsType leaves the "all" button selected.
        var viewID = R.id.rb_all
        when (intent.getStringExtra("warrantsType")) {
            "put" -> viewID = R.id.rb_put
            "bear" -> viewID = R.id.rb_bear
            "bull" -> viewID = R.id.rb_bull
            "call" -> viewID = R.id.rb_call
        }
        // Checking the button fires the select_box listener when the selection changes, and that
        // listener moves the pager; a missing view is skipped.
        select_box.findViewById<RadioButton>(viewID)?.isChecked = true
    }

    override fun showError(position: Int) {
        helper.showErrorWithCode(view_pager, false, position)
    }

    override fun showIndexDetail(resp: MarketIndexDetailResp) {
        // Shows the last price, the change value and the change ratio separated by two spaces,
        // colored by the configured color for resp.price.ct.
        tv_current_price.text = resp.price.run { "$lastPrice  $changeValue  $changeRatio" }
        tv_current_price.setTextColor(AppConfigManager.getInstance().getPriceColor(resp.price.ct))
        tv_stock_name.text = resp.title
    }

    // Every frame gets the whole list, after the error or placeholder state is cleared.
    override fun showWarrants(newList: List<WarrantsModel>) {
        helper.restoreContent()
        frameList.forEach { it.updateData(newList) }
    }

    override fun showCounts(
        updateBuckets: Boolean,
        all: Int, call: Int, put: Int, bull: Int, bear: Int
    ) {
        // bucketCounts is written only when updateBuckets is true, so it can keep earlier numbers
        // while the labels below show the newer counts.
        if (updateBuckets) {
            bucketCounts[0] = all
            bucketCounts[1] = call
            bucketCounts[2] = put
            bucketCounts[3] = bull
            bucketCounts[4] = bear
        }
        // The labels are rebuilt on every call, whatever the value of updateBuckets.
        rb_all.text = buildCountLabel(getString(R.string.all), all)
        rb_call.text = buildCountLabel(getString(R.string.subscription), call)
        rb_put.text = buildCountLabel(getString(R.string.put_on), put)
        rb_bull.text = buildCountLabel(getString(R.string.cattle_stock), bull)
        rb_bear.text = buildCountLabel(getString(R.string.bear_stock), bear)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val focused = currentFocus
            if (focused is EditText) {
                // 点击区间筛选区域之外时收起键盘
                val areaRect = Rect()
                range_filter_container.getGlobalVisibleRect(areaRect)
                // Only the vertical position is tested, because the x used is the rectangle's own
                // centerX; a tap whose y lies outside the range area's visible band drops focus
                // and hides the keyboard.
                if (!areaRect.contains(areaRect.centerX(), ev.rawY.toInt())) {
                    hideKeyboard()
                    focused.clearFocus()
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    internal fun clearEditFocus() {
        // A null focus also fails the EditText check, so nothing happens when no view has focus.
        currentFocus.run {
            if (this !is EditText) return
            hideKeyboard()
            clearFocus()
        }
    }

    // Reloads for the new underlying with the applied filter and sort set back to their defaults,
    // and the header scrolled back to the start.
    override fun onNewIntent(newIntent: Intent) {
        super.onNewIntent(newIntent)
        initStartParam(newIntent)
        filterModel.setToDefault()
        resetSortOrder()
        cb_filter.isActivated = false
        header_scroll_view.scrollX = 0
        loadWarrants(filterModel)
    }

    override fun onResume() {
        super.onResume()
        frameAdapter.showCurrentFrame()
    }

    override fun onPause() {
        super.onPause()
        frameAdapter.hideCurrentFrame()
        clearEditFocus()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detach()
        frameAdapter.clearFrames()
    }

    // Unchecks the filter toggle before any activity is started from here.
    override fun startActivity(intent: Intent?) {
        cb_filter.isChecked = false
        super.startActivity(intent)
    }

    override fun showLoading(show: Boolean) {
        if (show) rich_frame_layout.showDot() else rich_frame_layout.removeDot()
    }

    // The sort parameters come from sortController on each call, so every request uses the current
    // column order.
    internal fun loadWarrants(model: WarrantsFilterModel, justForCount: Boolean = false) {
        LoggerFacade.debug("startWarrantsFilter justForCount=$justForCount")
        val sortOrder = sortController.getSortParams()

        if (justForCount) {
            // 筛选面板只请求数量
            presenter.countWarrants(securityInfo, model, sortOrder.first, sortOrder.second)
        } else {
            // A full load also refreshes the underlying's price line before requesting the
            // filtered list.
            presenter.loadDetail(securityInfo)
            presenter.filterWarrants(securityInfo, model, sortOrder.first, sortOrder.second)
        }
    }

    /**
     * 按 model 同步筛选面板的所有控件，同步期间不触发控件监听。
     */
    internal fun restoreFilterUi(model: WarrantsFilterModel) {
        // The flag is raised before any control changes and lowered only at the end, so the radio
        // group listeners skip every check made in between.
        updatingFilter = true
        issuerAdapter.applyIssuerFilter(model.issuers)

        // Codes 1 to 4 select their ranges; 0 or any other value selects the "all" button.
        rg_maturity.check(
            when (model.maturityDayType) {
                1 -> R.id.maturity_range_one
                2 -> R.id.maturity_range_two
                3 -> R.id.maturity_range_three
                4 -> R.id.maturity_range_four
                else -> R.id.maturity_all
            }
        )

        rg_money.check(
            when (model.inOutType) {
                1 -> R.id.money_in
                2 -> R.id.money_out
                else -> R.id.money_all
            }
        )

        rg_leverage.check(
            when (model.leverageRatioType) {
                1 -> R.id.leverage_range_one
                2 -> R.id.leverage_range_two
                3 -> R.id.leverage_range_three
                4 -> R.id.leverage_range_four
                else -> R.id.leverage_all
            }
        )

        // A null range object passes null for both ends.
        filter_strike_price.setRange(model.strikePrice?.from, model.strikePrice?.to)
        filter_outstanding_ratio.setRange(model.outstandingRatio?.from, model.outstandingRatio?.to)
        filter_exchange_ratio.setRange(model.exchangeRatio?.from, model.exchangeRatio?.to)
        filter_premium_ratio.setRange(model.premiumRatio?.from, model.premiumRatio?.to)
        filter_reclaim_price.setRange(model.reclaimPrice?.from, model.reclaimPrice?.to)
        filter_reclaim_price_differ_ratio.setRange(model.reclaimPriceDifferRatio?.from, model.reclaimPriceDifferRatio?.to)
        filter_implied_volatility.setRange(model.impliedVolatility?.from, model.impliedVolatility?.to)
        updatingFilter = false
    }

    companion object {

        /**
         * @param warrantsType 首屏选中的类别：call / put / bull / bear / all，默认 all。
         */
        @JvmStatic
        fun start(context: Context, security_info: SecurityBasicInfo?, warrantsType: String = "all") {
            // A null security_info is still put into the intent; initStartParam then falls back to
            // the default index.
            EventTracker.trackEvent(context, "V2_T3_21_001")
            Intent(context, WarrantsActivity::class.java).run {
                putExtra("stock_param", security_info)
                putExtra("warrantsType", warrantsType)
                context.startActivity(this)
            }
        }
    }

}
