/*
 * Turns OrderModel rows into list item views for an adapter, and builds a prefilled trade dialog
 * from an order. getOrderView inflates a row or reuses the convertView it is given. It keeps the
 * child view lookups in a ChildViewHolder stored as the view's tag, then writes every text, state
 * and click listener from the model. The listeners are the four click listener classes in this
 * package. Any convertView passed back must be one this helper built, because its tag is cast to
 * ChildViewHolder. createOperatorDialog copies order fields into a TradeOperatorModel and wraps it
 * in an OrderKeyboardDialog.
 */
package com.zenbedex.ui.trade.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.belnorex.utils.DateUtils
import com.zenbedex.R
import com.zenbedex.helper.StockTagIcons
import com.zenbedex.middleware.util.NumberFormatter
import com.zenbedex.middleware.util.StockUtils
import com.zenbedex.ui.trade.view.OrderActionListener
import com.zenbedex.ui.trade.viewmodel.OrderModel
import com.zenbedex.ui.trade.viewmodel.TradeOperatorModel
import com.zenbedex.util.PriceFormatter
import com.zenbedex.util.TradeFormatUtils
import com.zenbedex.widget.keyboard.OrderKeyboardDialog
import com.zenbedex.widget.tag.TagLayout
import com.zenbedex.widget.tag.TagManager

/**
 * Binds OrderModel rows into recycled list item views, reusing the convertView passed in by an
 * adapter.
 */
object OrderItemViewHelper {

    @JvmStatic
    fun getOrderView(
        data: OrderModel, convertView: View?, parent: ViewGroup, showAction: Boolean = false,
        listener: OrderActionListener? = null
    ): View {
        val context = parent.context
        val view: View
        val holder: ChildViewHolder

        // A null convertView means there is nothing to recycle. The row is inflated with
        // attachToRoot false so the adapter can attach it. Its holder goes into the tag so later
        // reuse skips the findViewById calls.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(
                R.layout.order_new_item,
                parent,
                false
            )
            holder = ChildViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            // A reused view must carry a ChildViewHolder tag. Any other tag makes this cast throw
            // ClassCastException.
            holder = convertView.tag as ChildViewHolder
        }
        val tradeChannel = TradeFormatUtils.getChannelLabel(context, data.channelId)
        holder.tradingChannelsText.text =
            context.getString(R.string.trading_channels_value, tradeChannel)
        val orderType = TradeFormatUtils.getOrderTypeLabel(data.orderProp, data.oddLot, data.isGtdOrder)
        // The order type label, order date and order time are joined with single spaces, in that
        // order.
        holder.orderTypeDateTimeText.text =
            String.format("%s %s %s", orderType, data.orderDate, data.orderTime)
        holder.stateText.text = data.statusName
        // The price text is chosen in order. Special order types come first and show a dash, so an
        // odd-lot special order still shows the dash. Odd lots show the not-applicable string. All
        // other orders show the order price formatted for their market.
        holder.orderPriceText.text =
            if (TradeFormatUtils.isSpecialOrderType(data.orderProp)) {
                "--"
            } else if (TradeFormatUtils.isYes(data.oddLot)) {
                context.getString(R.string.not_applicable_na)
            } else {
                PriceFormatter.formatPrice(data.marketCode, data.orderPrice, "delegateOrDeal")
            }
        holder.orderAmountText.text = NumberFormatter.formatIntegerString(data.orderVol)
        holder.moneyTypeText.text = data.moneyType
        holder.stockNameText.text = data.stockName
        holder.stockPriceText.text = PriceFormatter.formatPrice(
            data.marketCode,
            data.businessPrice,
            "delegateOrDeal"
        )
        holder.stockCodeText.text = data.stockCode
        holder.stockAmountText.text = NumberFormatter.formatIntegerString(data.businessVol)

        // A bidAsk of 0 sets the buy label and icon, and 1 sets the sell label and icon.
        if (data.bidAsk == 0) {
            holder.actionText.setText(R.string.buy)
            holder.iconView.setBackgroundResource(R.drawable.order_buy)
        } else if (data.bidAsk == 1) {
            holder.actionText.setText(R.string.sale)
            holder.iconView.setBackgroundResource(R.drawable.order_sell)
        }
        holder.tagHelper.setTagResources(
            StockTagIcons.getMarketTagIcon(data.marketCode)
        )

        // The action panel is visible only when showAction is true. The modify button's visibility
        // is decided only in that branch, because the hidden panel already covers it otherwise.
        if (showAction) {
            holder.buttonPanel.visibility=View.VISIBLE
            // orders can only be modified on the HK and US markets
            if (StockUtils.isHKMarket(data.marketCode) || StockUtils.isUSAMarket(data.marketCode)) {
                holder.modifyOrderText.visibility=View.VISIBLE
            } else {
                holder.modifyOrderText.visibility=View.GONE
            }
        }else {
            holder.buttonPanel.visibility=View.GONE
        }

        // Only the exact string "1" enables each button. Any other value, null included, leaves it
        // disabled.
        holder.modifyOrderText.isEnabled = data.modifiable == "1"
        holder.cancelOrderText.isEnabled = data.cancellable == "1"
        // New listeners are created on every bind, so each one holds the current row's model and
        // replaces those left on a recycled view. With a null listener, cancel and modify taps
        // only log.
        holder.stockClickView.setOnClickListener(StockDetailClickListener(data, context))
        holder.orderLayout.setOnClickListener(OrderDetailClickListener(context, data, showAction))
        holder.cancelOrderText.setOnClickListener(CancelOrderClickListener(data, listener))
        holder.modifyOrderText.setOnClickListener(ModifyOrderClickListener(data, listener))
        return view
    }

    @JvmStatic
    fun getOrderView(data: OrderModel, convertView: View?, parent: ViewGroup): View {
        return getOrderView(
            data, convertView, parent, false,
            null
        )
    }

    /**
     * Builds the dialog from an existing order. The order id goes in as the last order id and the
     * order type is fixed at "2". The expiry date is parsed with the pattern yyyyMMdd, so an
     * eight-digit year-month-day string is expected. This method only builds the dialog and does
     * not show it.
     */
    @JvmStatic
    fun createOperatorDialog(context: Context, data: OrderModel): OrderKeyboardDialog {
        val tradeOperatorModel = TradeOperatorModel.newBuilder()
            .setStockName(data.stockName)
            .setMoneyType(TradeFormatUtils.normalizeCurrency(data.moneyType))
            .setBidAsk(data.bidAsk)
            .setLastOrderId(data.orderId)
            .setStockCode(data.stockCode)
            .setMarketCode(data.marketCode)
            .setOrderPrice(data.orderPrice)
            .setOrderVol(data.orderVol)
            .setOrderType("2")
            .setOrderProp(data.orderProp)
            .setOddLot(data.oddLot)
            .setGtdOrder(data.isGtdOrder)
            .setValidUntilDate(DateUtils.parseDate(data.expiryDate, "yyyyMMdd"))
            .build()

        return OrderKeyboardDialog(context, tradeOperatorModel)
    }

    /**
     * Holds one row's child views so each bind reuses them. It lives in the row view's tag.
     */
    private class ChildViewHolder(convertView: View) {

        val iconView: View
        val actionText: TextView
        val stateText: TextView
        val stockNameText: TextView
        val orderPriceText: TextView
        val stockPriceText: TextView
        val stockCodeText: TextView
        val moneyTypeText: TextView
        val orderAmountText: TextView
        val stockAmountText: TextView
        val tradingChannelsText: TextView
        val orderTypeDateTimeText: TextView
        val modifyOrderText: TextView
        val cancelOrderText: TextView
        val orderLayout: View
        val stockClickView: View
        val buttonPanel: View
        val tagHelper: TagManager

        /**
         * The lookups run once for each inflated row. The tag strip gets its own TagManager, bound
         * to this row's TagLayout, and getOrderView later sets the market tag icons on it.
         */
        init {
            iconView = convertView.findViewById(R.id.icon)
            actionText = convertView.findViewById(R.id.action)
            stateText = convertView.findViewById(R.id.state)
            stockNameText = convertView.findViewById(R.id.stock_name)
            orderPriceText = convertView.findViewById(R.id.order_price)
            stockPriceText = convertView.findViewById(R.id.stock_price)
            stockCodeText = convertView.findViewById(R.id.stock_code)
            moneyTypeText = convertView.findViewById(R.id.money_type)
            orderAmountText = convertView.findViewById(R.id.order_amount)
            stockAmountText = convertView.findViewById(R.id.stock_amount)
            tradingChannelsText = convertView.findViewById(R.id.trading_channels)
            orderTypeDateTimeText = convertView.findViewById(R.id.order_type_date_time)
            modifyOrderText = convertView.findViewById(R.id.modify_order)
            cancelOrderText = convertView.findViewById(R.id.cancel_order)
            orderLayout = convertView.findViewById(R.id.order_layout)
            stockClickView = convertView.findViewById(R.id.stock_click)
            buttonPanel=convertView.findViewById(R.id.buttonPanel)
            tagHelper =
                TagManager.TagManagerBuilder( convertView.context,convertView.findViewById<TagLayout>(R.id.tl_tag)).build()
        }
    }
}
