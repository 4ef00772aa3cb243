/*
 * Shows one trade order as a pull-to-refresh list with three parts: a stock header, ten
 * label/value rows of order fields, and, when any exist, a transaction header followed by one row
 * per transaction. initViews wires the back button, refresh, retry and the RecyclerView. Each
 * onResume queries OrderDataSource with orderId, accountId and orderKey, and hands the result to
 * the load and error consumers. buildListItems turns an OrderDetailResp.OrderData into ListItem
 * objects, and each item's type field selects one of four view holders in OrderDetailAdapter.
 */
package com.zenbedex.ui.trade

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.belnorex.logger.LoggerFacade
import cn.belnorex.route.api.RouteManager
import cn.belnorex.utils.DateUtils
import com.zenbedex.R
import com.zenbedex.core.base.BaseActivity
import com.zenbedex.helper.StockTagIcons
import com.zenbedex.http.model.trade.OrderDetailResp
import com.zenbedex.middleware.util.StringFormatter
import com.zenbedex.ui.trade.presenter.OrderDataSource
import com.zenbedex.util.PriceFormatter
import com.zenbedex.util.TradeFormatUtils
import com.zenbedex.widget.list.BindableViewHolder
import com.zenbedex.widget.list.HeaderFooterAdapter
import com.zenbedex.widget.pullRefresh.PullToRefreshLayout
import com.zenbedex.widget.tag.TagLayout
import com.zenbedex.widget.tag.TagManager

class OrderDetailActivity : BaseActivity() {
    /**
     * The four view-type values must stay distinct and match the branches in
     * OrderDetailAdapter.createItemViewHolder, because any other type value makes it throw.
     */
    private val TYPE_TOP_HEADER = 100
    private val TYPE_TOP_ITEM = 200
    private val TYPE_BOTTOM_HEADER = 300
    private val TYPE_BOTTOM_ITEM = 400

    internal val adapter = OrderDetailAdapter()
    private val repository = OrderDataSource()

    @JvmField var orderId: String = ""
    @JvmField var accountId: String = ""
    @JvmField var orderKey: String = ""



    override fun initViews() {
        RouteManager.autoValue(this)

        setContentView(R.layout.activity_order_detail)

        // The page finishes before any view is wired, so the adapter is never assigned and
        // onResume then skips loading.
        if (orderId.isNullOrBlank()) {
            LoggerFacade.verbose("orderId parameter is blank，can not open order detail page")
            finish()
            return
        }

        findViewById<ImageView>(R.id.backwards).setOnClickListener(OrderDetailCloseClickListener(this))

        findViewById<PullToRefreshLayout>(R.id.pull_refresh_layout).setRefreshListener(OrderDetailRefreshListener(this))
        findViewById<PullToRefreshLayout>(R.id.pull_refresh_layout).setLastUpdateTimeRelateObject(this@OrderDetailActivity)

        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        helper.setRetryListener(OrderDetailRetryClickListener(this))
        setPageName("订单明细页")
    }

    override fun onResume() {
        super.onResume()
        // The adapter is set only at the end of initViews, after the orderId check. A null adapter
        // therefore means no query is sent for a page closed over a blank orderId. When the
        // adapter is set, every resume re-queries the order, including a return from another
        // screen.
        if(findViewById<RecyclerView>(R.id.recycler_view).adapter != null) {
            loadOrderDetail()
        }
    }



    private fun loadOrderDetail() {
        // The subscription is handed to addDisposables2, and success and failure each go to a
        // consumer built with this activity.
        addDisposables2(
            repository.queryOrderDetail(
                orderId,
                accountId,
                orderKey
            ).subscribe(OrderDetailLoadConsumer(this), OrderDetailErrorConsumer(this))
        )
    }

    /**
     * Returns an empty list when data is null. The top section is built only when detail is
     * present, and the transaction section only when transactionDetailList has entries. For
     * example, data with a null detail and two transactions yields a bottom header plus two rows.
     */
    internal fun buildListItems(data: OrderDetailResp.OrderData?): MutableList<ListItem> {
        val result = mutableListOf<ListItem>()
        // Computed outside the detail block because the transaction rows below also use it for
        // their price text.
        val isOddLot = TradeFormatUtils.isYes(data?.detail?.oddLot)

        data?.detail?.let { detail ->
            val currency = localizeCurrency(detail.moneyType.orEmpty())

            result.add(
                TopHeaderItem(
                    side = detail.bidAsk ?: 0,
                    statusName = detail.statusName.orEmpty(),
                    stockName = detail.stockName.orEmpty(),
                    stockCode = detail.stockCode.orEmpty(),
                    stockType = detail.stockType.orEmpty(),
                    marketCode = detail.marketCode.orEmpty(),
                    TYPE_TOP_HEADER
                )
            )
            // Row indexes 0 to 9 are passed explicitly. TopItemViewHolder shades even indexes
            // differently from odd ones, so colors alternate only while the indexes stay
            // consecutive.
            result.add(DetailRowItem(0, getString(R.string.reference_number_title), detail.orderID.orEmpty(), TYPE_TOP_ITEM))
            // The third argument to getOrderTypeLabel is true only when orderTerm is exactly
            // "GTD".
            result.add(
                DetailRowItem(
                    1,
                    getString(R.string.order_type),
                    TradeFormatUtils.getOrderTypeLabel(
                        detail.orderProp,
                        detail.oddLot,
                        detail.orderTerm == "GTD"
                    ),
                    TYPE_TOP_ITEM
                )
            )
            // The checks run in order. A special order type shows "--" even when the order is
            // odd-lot. Otherwise an odd-lot order shows the not-applicable text. Otherwise the row
            // shows the normalized currency, a space and the price formatted with the
            // "delegateOrDeal" key.
            val priceText = when {
                TradeFormatUtils.isSpecialOrderType(detail.orderProp) -> "--"
                isOddLot -> getString(R.string.not_applicable_na)
                else -> "$currency ${PriceFormatter.formatPrice(
                    detail.marketCode.orEmpty(),
                    detail.orderPrice,
                    "delegateOrDeal"
                )}"
            }
            result.add(DetailRowItem(2, getString(R.string.order_price_short), priceText, TYPE_TOP_ITEM))
            result.add(
                DetailRowItem(3, getString(R.string.order_amounts), StringFormatter.getLongCommaString(detail.orderVol), TYPE_TOP_ITEM)
            )
            // Row 4 formats businessPrice with the "averageDeal" key, while row 2 uses
            // "delegateOrDeal" and row 6 uses the formatter's default.
            result.add(
                DetailRowItem(
                    4,
                    getString(R.string.chengjiaojia),
                    "$currency ${PriceFormatter.formatPrice(
                        detail.marketCode.orEmpty(),
                        detail.businessPrice,
                        "averageDeal"
                    )}",
                    TYPE_TOP_ITEM
                )
            )
            result.add(DetailRowItem(5, getString(R.string.deal_amount), StringFormatter.getLongCommaString(detail.businessVol), TYPE_TOP_ITEM))
            result.add(
                DetailRowItem(
                    6,
                    getString(R.string.deal_price),
                    "$currency ${PriceFormatter.formatPrice(detail.marketCode.orEmpty(), detail.businessBalance)}",
                    TYPE_TOP_ITEM
                )
            )
            // orderDate and orderTime are joined into one yyyyMMddHHmmss string, an 8-digit date
            // followed by a 6-digit time, before reformatting. A null result from reformatDate
            // becomes an empty value.
            result.add(
                DetailRowItem(
                    7,
                    getString(R.string.order_time),
                    DateUtils.reformatDate(
                        detail.orderDate + detail.orderTime,
                        "yyyyMMddHHmmss",
                        "yyyy-MM-dd HH:mm:ss",
                        ""
                    ) ?: "",
                    TYPE_TOP_ITEM
                )
            )
            result.add(
                DetailRowItem(
                    8,
                    getString(R.string.trading_channels),
                    TradeFormatUtils.getChannelLabel(
                        this,
                        detail.channelId.orEmpty()
                    ),
                    TYPE_TOP_ITEM
                )
            )
            // The expiry date alone is reformatted from yyyyMMdd, and a null result again becomes
            // an empty value.
            result.add(
                DetailRowItem(
                    9,
                    getString(R.string.valid_until),
                    DateUtils.reformatDate(detail.expiryDate, "yyyyMMdd", "yyyy-MM-dd", "") ?: "",
                    TYPE_TOP_ITEM
                )
            )
        }

        // orEmpty turns a null list into an empty one, so the bottom header is added only when at
        // least one transaction exists.
        val transactions = data?.transactionDetailList.orEmpty()
        if (transactions.isNotEmpty()) {
            result.add(ListItem(TYPE_BOTTOM_HEADER))
            result.addAll(
                transactions.map { item ->
                    // odd-lot orders show no price except for actions "6" and "7"
                    val required = item.action == "6" || item.action == "7"
                    // Unlike the top rows, moneyType here is the raw detail value, not the
                    // normalized currency. BottomItemViewHolder puts it in front of the price, so
                    // an odd-lot row also shows it before the not-applicable text.
                    TransactionItem(
                        date = DateUtils.reformatDate(item.actionDate, "yyyyMMdd", "yyyy-MM-dd", "") ?: "",
                        time = DateUtils.reformatDate(item.actionTime, "HHmmss", "HH:mm:ss", "") ?: "",
                        name = item.actionName.orEmpty(),
                        amount = StringFormatter.getCommaString(item.actionVol),
                        moneyType = data?.detail?.moneyType.orEmpty(),
                        price = when {
                            isOddLot && !required -> getString(R.string.not_applicable_na)
                            else -> PriceFormatter.formatPrice(
                                data?.detail?.marketCode.orEmpty(),
                                item.actionPrice,
                                "delegateOrDeal"
                            )
                        },
                        TYPE_BOTTOM_ITEM
                    )
                }
            )
        }

        return result
    }

    /**
     * Only the top rows use this normalized form as their currency prefix.
     */
    private fun localizeCurrency(currency: String): String = TradeFormatUtils.normalizeCurrency(currency)

    /**
     * Creates a holder per ListItem.type. Each holder casts the bound item to the class that
     * buildListItems pairs with that type, so an item added with a mismatched type fails with a
     * ClassCastException at bind time.
     */
    inner class OrderDetailAdapter : HeaderFooterAdapter<ListItem>() {
        override fun createItemViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): BindableViewHolder<ListItem> = when(viewType) {
            TYPE_TOP_HEADER -> TopHeaderViewHolder(parent)
            TYPE_TOP_ITEM -> TopItemViewHolder(parent)
            TYPE_BOTTOM_HEADER -> BottomHeaderViewHolder(parent)
            TYPE_BOTTOM_ITEM -> BottomItemViewHolder(parent)

            else -> throw UnsupportedOperationException("unsupported view type = $viewType")
        }

        override fun getItemTypeOffset(position: Int): Int {
            // Reports each item's own type as its view type, and the !! throws if getItem returns
            // null for the position.
            return getItem(position)!!.type
        }
    }

    inner class TopHeaderViewHolder(
        parent: ViewGroup
    ): BindableViewHolder<ListItem>(
        this@OrderDetailActivity.layoutInflater.inflate(R.layout.activity_order_detail_top_header, parent, false)
    ) {
        private val actionText = itemView.findViewById<View>(R.id.action) as TextView
        private val stateText = itemView.findViewById<View>(R.id.state) as TextView
        private val stockNameText = itemView.findViewById<View>(R.id.stockName) as TextView
        private val stockSymbolText = itemView.findViewById<View>(R.id.stockSymbol) as TextView
        /**
         * tagHelper is built once per holder, and its tags are replaced on every bind from the
         * market code.
         */
        private val tagHelper = TagManager.TagManagerBuilder(itemView.context, itemView.findViewById<TagLayout>(R.id.tl_tag)).build()

        init {
            // The click listener for the stock area receives this holder.
            itemView.findViewById<View>(R.id.stock_layout).setOnClickListener(OrderDetailStockClickListener(this))
        }

        override fun onBindData(data: ListItem, position: Int) {
            data as TopHeaderItem

            // Only sides 0 and 1 set text and icon, so any other value leaves whatever a recycled
            // holder showed before. Because side defaults to 0 when bidAsk is null, a missing side
            // displays as buy.
            if(data.side == 0) {
                actionText.setText(R.string.buy)
                actionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.order_buy, 0, 0, 0)
            } else if(data.side == 1) {
                actionText.setText(R.string.sale)
                actionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.order_sell, 0, 0, 0)
            }

            stateText.text = data.statusName
            stockNameText.text = data.stockName
            stockSymbolText.text = data.stockCode

            tagHelper.setTagResources(StockTagIcons.getMarketTagIcon(data.marketCode))
        }
    }

    private inner class TopItemViewHolder(parent: ViewGroup) : BindableViewHolder<ListItem>(
        this@OrderDetailActivity.layoutInflater.inflate(
            R.layout.activity_order_detail_top_item,
            parent,
            false
        )
    ) {
        private val titleText = itemView.findViewById<View>(R.id.title) as TextView
        private val valueText = itemView.findViewById<View>(R.id.value) as TextView

        override fun onBindData(data: ListItem, position: Int) {
            data as DetailRowItem

            // Both branches set a background because a recycled view would otherwise keep the
            // color of the row it showed before.
            if(data.rowIndex % 2 == 0) {
                itemView.setBackgroundResource(R.color.detail_order_item_bg)
            } else {
                itemView.setBackgroundResource(R.color.st_bg_common_normal)
            }
            titleText.text = data.title
            valueText.text = data.value
        }
    }

    private inner class BottomHeaderViewHolder(parent: ViewGroup) : BindableViewHolder<ListItem>(
        this@OrderDetailActivity.layoutInflater.inflate(
            R.layout.activity_order_detail_bottom_header,
            parent,
            false
        )
    ) {
        /**
         * The bottom header layout has no per-item data, so binding does nothing.
         */
        override fun onBindData(data: ListItem, position: Int) {
        }
    }

    private inner class BottomItemViewHolder(parent: ViewGroup) : BindableViewHolder<ListItem>(
        this@OrderDetailActivity.layoutInflater.inflate(
            R.layout.activity_order_detail_bottom_item,
            parent,
            false
        )
    ) {
        private val dateText = itemView.findViewById<View>(R.id.actv_order_detail_date) as TextView
        private val timeText = itemView.findViewById<View>(R.id.actv_order_detail_time) as TextView
        private val statusText = itemView.findViewById<View>(R.id.actv_order_detail_status) as TextView
        private val amountText = itemView.findViewById<View>(R.id.actv_order_detail_amount) as TextView
        private val priceText = itemView.findViewById<View>(R.id.actv_order_detail_price) as TextView

        override fun onBindData(data: ListItem, position: Int) {
            data as TransactionItem
            dateText.text = data.date
            timeText.text = data.time
            statusText.text = data.name
            amountText.text = data.amount
            // The price text is shown as moneyType, a space, then the price, for both a formatted
            // price and the not-applicable text.
            priceText.text = data.moneyType + " " + data.price
        }
    }


    /**
     * The type passed in picks the view holder. The bottom header is a bare ListItem that carries
     * only its type.
     */
    open class ListItem(val type: Int)
    /**
     * stockType is filled by buildListItems, but the header holder binds only side, statusName,
     * stockName, stockCode and marketCode.
     */
    class TopHeaderItem(val side: Int, val statusName: String, val stockName: String, val stockCode: String, val stockType: String, val marketCode: String, type: Int): ListItem(type)
    /**
     * rowIndex only drives the alternating background in TopItemViewHolder.
     */
    private class DetailRowItem(val rowIndex: Int, val title: String, val value: String, type: Int): ListItem(type)
    private class TransactionItem(val date: String, val time: String, val name: String, val amount: String, val moneyType: String, val price: String, type: Int): ListItem(type)

    companion object {
        /**
         * Entry point for the refresh and retry listeners.
         */
        @JvmStatic
        fun reload(owner: OrderDetailActivity) = owner.loadOrderDetail()
    }
}
