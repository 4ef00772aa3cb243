/*
 * Binds an IpoTradeModel to a row with two linked pickers, a price line and an available-funds
 * line. The first picker lists rangeList. Picking from it runs CashRangeSelectListener, which
 * refills selectedNumberList and so changes what the second picker offers. The second picker lists
 * selectedNumberList, and MarginNumberSelectListener stores the picked entry as selectedNumber.
 * Each bind rebuilds both pickers from the model, so a recycled row always shows the model's
 * current state.
 */
package com.zenbedex.ui.trade.ipo2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenbedex.R
import com.zenbedex.ui.trade.format.MoneyFormatter
import com.zenbedex.ui.trade.format.ProtocolUrls
import com.zenbedex.ui.trade.mapper.TradeDataMapper
import com.zenbedex.ui.trade.viewmodel.IpoTradeModel
import com.zenbedex.ui.trade.widget.IpoTradeNumberSelectView
import me.drakeet.multitype.ItemViewBinder

/**
 * 现金申购档位、数量选择
 */
class IpoCashRangeSelectAdapter : ItemViewBinder<IpoTradeModel, IpoCashRangeSelectAdapter.CashRangeViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CashRangeViewHolder {
        val view = inflater.inflate(R.layout.item_ipo_trade_cash_range_select, parent, false)
        return CashRangeViewHolder(view)
    }

    override fun onBindViewHolder(holder: CashRangeViewHolder, item: IpoTradeModel) {
        val context = holder.itemView.context
        // This funds text titles both pickers and is also handed to both listeners.
        val pickFundsTypeTitle = context.getString(R.string.ipo_trade_available_funds, item.moneyType, MoneyFormatter.formatNumber(item.ipoTradeAvailableFunds))

        val rangeSelectView = holder.numberRangeSelectView
        rangeSelectView.setTradeNumbers(TradeDataMapper.formatRangeTexts(context, item.rangeList))
        rangeSelectView.setHintText(context.getString(R.string.ipo_trade_number_range_select_hint))
        // The range picker's text is derived from the numbers now on offer rather than from a
        // stored range index.
        rangeSelectView.setSelectText(TradeDataMapper.formatRangeText(context, item.selectedNumberList))
        rangeSelectView.setIndicatorTypePickerTitle(pickFundsTypeTitle)
        // A new listener is set on each bind, so the picker acts on this row's model and holder
        // and replaces any listener from an earlier bind.
        rangeSelectView.setOnSelectListener(CashRangeSelectListener(context, item, pickFundsTypeTitle, holder))

        val numberSelectView = holder.numberSelectView
        numberSelectView.setTradeNumbers(TradeDataMapper.formatNumberTexts(context, item.selectedNumberList))
        numberSelectView.setHintText(context.getString(R.string.ipo_trade_number_select_hint))
        // selectedNumber is null right after a range change, and that value is passed to the
        // formatter as is.
        numberSelectView.setSelectText(TradeDataMapper.formatRangeItem(context, item.selectedNumber))
        numberSelectView.setIndicatorTypePickerTitle(pickFundsTypeTitle)
        numberSelectView.setOnSelectListener(MarginNumberSelectListener(context, item, pickFundsTypeTitle))

        holder.priceText.text = context.getString(R.string.ipo_trade_price, item.moneyType, ProtocolUrls.mapDashedCodes(item.ipoTradePrice))
        holder.availableFundsText.text = context.getString(R.string.ipo_trade_available_funds, item.moneyType, MoneyFormatter.formatNumber(item.ipoTradeAvailableFunds))
    }

    /**
     * The four views are looked up once when the holder is created, so each bind only pushes data
     * into them.
     */
    class CashRangeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val numberRangeSelectView: IpoTradeNumberSelectView = itemView.findViewById(R.id.itnsv_ipo_trade_number_range_select)
        val numberSelectView: IpoTradeNumberSelectView = itemView.findViewById(R.id.itnsv_ipo_trade_number_select)
        val priceText: TextView = itemView.findViewById(R.id.tv_ipo_trade_price)
        val availableFundsText: TextView = itemView.findViewById(R.id.tv_ipo_trade_available_funds)
    }
}
