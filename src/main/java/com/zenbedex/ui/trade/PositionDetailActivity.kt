/*
 * Shows one stock holding: a header with market value, floating profit and loss, prices,
 * quantities and, for the HK market, margin value and ratio, above a pinned-section list of the
 * stock's trade orders. initViews reads the PositionDetailModel passed by launch, sets up titles,
 * refresh, the help icon and retry, then calls loadInitialData, whose result is handled by
 * QuerySuccessConsumer, QueryErrorConsumer and QueryCompleteAction. Further pages come from the
 * adapter's onLoadMore through loadPositionList. The lateinit fields are set in initViews and must
 * be assigned before any of these callbacks run, and the companion accessors let the helper
 * classes reach the private members.
 */
package com.zenbedex.ui.trade

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.belnorex.logger.LoggerFacade
import cn.belnorex.utils.DateUtils
import cn.belnorex.utils.NumberUtils
import com.zenbedex.R
import com.zenbedex.R.id
import com.zenbedex.core.base.BaseActivity
import com.zenbedex.http.model.trade.TradeOrderPageResp
import com.zenbedex.middleware.manager.AppConfigManager
import com.zenbedex.middleware.util.StockUtils
import com.zenbedex.ui.trade.adapter.SectionedListAdapter
import com.zenbedex.ui.trade.presenter.PositionDetailDataSource
import com.zenbedex.ui.trade.viewmodel.PositionDetailModel
import com.zenbedex.util.PriceFormatter
import com.zenbedex.util.SystemUtils
import com.zenbedex.util.TradeFormatUtils
import com.zenbedex.widget.KeyValueView
import com.zenbedex.widget.SubtitleLayout
import com.zenbedex.widget.graph.library.view.RichFrameLayout
import com.zenbedex.widget.market.PinnedSectionListView
import com.zenbedex.widget.pullRefresh.PullToRefreshLayout
import org.jetbrains.anko.dip

class PositionDetailActivity : BaseActivity() {

    /**
     * Supplies both the first query, made together with the position, and the paged order queries.
     */
    private val repository =
        PositionDetailDataSource()
    /**
     * Set from the intent extra in initViews; these three lateinit fields throw if they are read
     * before initViews has assigned them.
     */
    internal lateinit var detailModel: PositionDetailModel;
    internal lateinit var headerView: View
    internal lateinit var positionAdapter: PositionAdapter

    /**
     * Queries the first order page together with the position, passing detailModel along; the
     * success consumer later binds the header from that same object. doFinally runs
     * QueryCompleteAction after either success or failure.
     */
    private fun loadInitialData() {
        LoggerFacade.info("start to query initial data")
        repository.queryTradeOrdersWithPosition(
            detailModel.marketCode,
            detailModel.stockCode,
            detailModel
        )
            .doFinally(QueryCompleteAction(this))
            .subscribe(
                QuerySuccessConsumer(this),
                QueryErrorConsumer(this)
            )
    }

    private fun loadPositionList() {
        // Paging cursor: the internalGroupIndex of the last loaded item, or "0" when the adapter
        // has no items yet, so the first page is asked for.
        val requestPosition = if (positionAdapter.lastItem != null) {
            positionAdapter.lastItem!!.internalGroupIndex
        } else {
            "0"
        }
        LoggerFacade.info("request_position = $requestPosition")
        // hasMore stays off while the request is in flight, and RefreshCompleteAction turns it
        // back on when the request ends, whether it succeeded or failed.
        positionAdapter.setHasMore(false)
        repository.queryTradeOrders(
            detailModel.marketCode,
            detailModel.stockCode,
            requestPosition
        )
            .doFinally(RefreshCompleteAction(this))
            .subscribe(PositionDetailLoadConsumer(this), PositionDetailErrorConsumer(this))
    }

    /**
     * Writes total into the header through the history_count string resource, so headerView must
     * already be inflated.
     */
    private fun showHistoryCount(total: Int) {
        headerView.findViewById<TextView>(R.id.history_count).text =
            getString(R.string.history_count, total.toString())
    }


    override
    fun initViews() {
        setContentView(R.layout.activity_position_detail)

        // Throws if the "model" extra is missing or of another type; launch is where it is put.
        detailModel = intent.getSerializableExtra("model") as PositionDetailModel

        // The adapter is created here but attached to the list only by QuerySuccessConsumer.
        positionAdapter = PositionAdapter(findViewById(id.pinned_list_view))
        findViewById<SubtitleLayout>(id.subtitle_layout).apply {
            setMainTitle(detailModel.stockName)
            // The subtitle is the uppercased mark code followed by the stock code; for example,
            // mark code "hk" and stock code "00700" give "HK 00700".
            setSubtitle("${StockUtils.getMarkCode(detailModel.marketCode).uppercase()} ${detailModel.stockCode}")
        }
        findViewById<PullToRefreshLayout>(id.pull_refresh_view).apply {
            setLastUpdateTimeRelateObject(this@PositionDetailActivity)
            setRefreshListener(PositionDetailRefreshListener(this@PositionDetailActivity))
        }
        //加入列表header
        headerView = layoutInflater.inflate(
            R.layout.activity_position_detail_header,
            findViewById(id.pinned_list_view), false
        )
        // headerView was inflated with the list as parent but not attached, and
        // QuerySuccessConsumer adds it on the first success. Here the cost price label gets a help
        // icon, and tapping the label opens a tip.
        headerView.findViewById<KeyValueView>(R.id.cost_price).apply {
            //设置帮助 icon
            val drawable = ContextCompat.getDrawable(
                this@PositionDetailActivity,
                R.drawable.help_white_normal
            )!!
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to a 13dp
            // square; with unset bounds the icon would draw at zero size.
            drawable.setBounds(
                0, 0,
                this@PositionDetailActivity.dip(13),
                this@PositionDetailActivity.dip(13)
            )
            keyView.compoundDrawablePadding = this@PositionDetailActivity.dip(4)
            keyView.setCompoundDrawables(null, null, drawable, null)
            keyView.setOnClickListener(CostPriceTipClickListener(this@PositionDetailActivity))
        }
        headerView.findViewById<View>(R.id.see_detail)
            .setOnClickListener(PositionStockClickListener(this))
        // Retry from the error state goes through PositionDetailRefreshClickListener.
        helper.setRetryListener(PositionDetailRefreshClickListener(this))
        // This dot stays up while loading and is removed by QueryCompleteAction or
        // RefreshCompleteAction when a query ends.
        findViewById<RichFrameLayout>(id.rich_frame_layout).showDot()
        // Comes last, after every lateinit field above is set, because its callbacks read them.
        loadInitialData()
    }

    /**
     * Fills the header from model, while the title and subtitle are taken from detailModel.
     */
    private fun bindHeader(model: PositionDetailModel) {
        val marketValueView = headerView.findViewById<KeyValueView>(R.id.market_value)
        val changeInfoView = headerView.findViewById<TextView>(R.id.position_detail_change_info)
        val currentPriceView = headerView.findViewById<KeyValueView>(R.id.current_price)
        val costPriceView = headerView.findViewById<KeyValueView>(R.id.cost_price)
        val holdQuantity = headerView.findViewById<KeyValueView>(R.id.hold_quantity)
        val availableQuantityView = headerView.findViewById<KeyValueView>(R.id.available_quantity)
        val marginValueView = headerView.findViewById<KeyValueView>(R.id.mortgage_value)
        val marginRatioView = headerView.findViewById<KeyValueView>(R.id.mortgage_ratio)
        findViewById<SubtitleLayout>(id.subtitle_layout).apply {
            setMainTitle(detailModel.stockName)
            setSubtitle("${StockUtils.getMarkCode(detailModel.marketCode).uppercase()} ${detailModel.stockCode}")
        }
        //市值部分
        marketValueView.setKeyText("${getString(R.string.total_market_value_title)} ${TradeFormatUtils.normalizeCurrency(model.moneyType)}")
        marketValueView.setValueText(model.marketValue)
        //浮动盈亏部分，成本价为负时，盈亏比例显示为“--”
        if (NumberUtils.parseDoubleOr(model.costPrice, 0.0) < 0) {
            // A negative cost price hides the ratio, so costPrice "-2.5" with profit "100.00"
            // shows "100.00 (--)". A cost price that does not parse counts as 0.0, so the ratio is
            // shown.
            changeInfoView.text = "${model.positionProfitLoss} (${"--"})"
        } else {
            changeInfoView.text = "${model.positionProfitLoss} (${model.positionProfitLossRatio})"
        }
        // The colour comes from the model rather than being worked out here from the sign.
        changeInfoView.setTextColor(model.positionProfitLossColor)
        //最新价
        currentPriceView.setValueText(model.currentPrice)
        //可用
        availableQuantityView.setValueText(model.availableAmount)
        //成本价
        costPriceView.setValueText(PriceFormatter.formatPrice(
            model.marketCode,
            model.costPrice, "delegateOrDeal"
        ))
        //持仓数
        holdQuantity.setValueText(model.holdingAmount)
        //抵押价值和抵押比例
        val isHkMarket = StockUtils.isHKMarket(model.marketCode)
        // Margin value and ratio apply only to the HK market; elsewhere both rows are GONE, so
        // they take no space.
        if (isHkMarket) {
            marginValueView.setValueText(model.marginValue)
            marginRatioView.setValueText(model.marginRatio)
            marginValueView.visibility = View.VISIBLE
            marginRatioView.visibility = View.VISIBLE
        } else {
            marginValueView.visibility = View.GONE
            marginRatioView.visibility = View.GONE
        }
    }

    /**
     * An inner class so that onLoadMore can call the activity's loadPositionList. Every group row
     * uses the same fixed header layout, and each child row shows one order.
     */
    internal inner class PositionAdapter(listView: PinnedSectionListView) :
        SectionedListAdapter<TradeOrderPageResp.ListItem>(listView) {

        override fun onLoadMore() {
            loadPositionList()
        }

        override fun createGroupView(convertView: View?, parent: ViewGroup): View {
            // A recycled group view is returned as it is, since it holds no per-group data.
            return convertView ?: LayoutInflater.from(parent.context)
                .inflate(R.layout.activity_position_detail_list_header, parent, false)
        }

        override fun createChildView(
            item: TradeOrderPageResp.ListItem,
            convertView: View?,
            parent: ViewGroup
        ): View {
            // Rows are recycled, so the click listener and the texts below are set again for the
            // current item.
            val view = convertView ?: LayoutInflater.from(parent.context)
                .inflate(R.layout.activity_position_detail_list_item, parent, false)

            //单条交易记录点击事件
            view.setOnClickListener(OrderDetailClickListener(item))
            //委托状态
            val statusTextView = view.findViewById<TextView>(R.id.order_status)
            //委托数量
            val amountTextView = view.findViewById<TextView>(R.id.amount)
            //委托价格
            val priceTextView = view.findViewById<TextView>(R.id.price)
            //买卖方向
            val typeTextView = view.findViewById<TextView>(R.id.direction)
            //委托时间
            val timeTextView = view.findViewById<TextView>(com.syvotec.ocrdemo.R.id.time)

            // bidAsk 0 is buy and 1 is sell, each coloured with AppConfigManager's text colour for
            // 1 or -1. Any other value leaves the direction view untouched.
            when (item.bidAsk) {
                0 -> {
                    typeTextView.setText(R.string.buy)
                    typeTextView.setTextColor(AppConfigManager.getInstance().getTextColor(1))
                }
                1 -> {
                    typeTextView.setText(R.string.sale)
                    typeTextView.setTextColor(AppConfigManager.getInstance().getTextColor(-1))
                }
            }
            // A null status shows as blank.
            statusTextView.text = item.statusName ?: ""
            amountTextView.text = TradeFormatUtils.formatOneDecimal(item.orderAmount)
            // Special order types show "--" instead of a price, and a null market code is passed
            // as an empty string.
            priceTextView.text =
                if (TradeFormatUtils.isSpecialOrderType(item.orderProp)) "--"
                else PriceFormatter.formatPrice(
                    item.marketCode ?: "",
                    item.orderPrice,
                    "delegateOrDeal"
                )

            val date = DateUtils.reformatDate(item.orderDate, "yyyyMMdd", "yyyy-MM-dd", "")
            // Times arrive as HHmmss, so "093015" becomes "09:30:15"; dates are reformatted from
            // yyyyMMdd to yyyy-MM-dd.
            val time = DateUtils.reformatDate(item.orderTime, "HHmmss", "HH:mm:ss", "")
            // The time is printed before the date, separated by one space.
            timeTextView.text = String.format("%s %s", time, date)
            return view
        }
    }

    companion object {

        /**
         * Stores model under the "model" key that initViews reads back.
         */
        @JvmStatic
        fun launch(context: Context, model: PositionDetailModel) {
            val intent = Intent(context, PositionDetailActivity::class.java)
            intent.putExtra("model", model)
            SystemUtils.startIntent(context, intent)
        }

        /**
         * These accessors are how the helper classes in this package reach the activity's fields
         * and its private methods.
         */
        internal fun getDetailModel(activity: PositionDetailActivity): PositionDetailModel =
            activity.detailModel

        internal fun getHeaderView(activity: PositionDetailActivity): View =
            activity.headerView

        internal fun getPositionAdapter(activity: PositionDetailActivity): PositionAdapter =
            activity.positionAdapter

        internal fun bindHeaderFor(activity: PositionDetailActivity, model: PositionDetailModel) {
            activity.bindHeader(model)
        }

        internal fun showHistoryCountFor(activity: PositionDetailActivity, total: Int) {
            activity.showHistoryCount(total)
        }

        internal fun loadInitialDataFor(activity: PositionDetailActivity) {
            activity.loadInitialData()
        }
    }
}
