/*
 * Fills the margin subscription summary row from an IpoLoanLimits item. Each view holder caches
 * its five text views once, and every bind writes all five fields.
 */
package com.zenbedex.ui.trade.ipo2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenbedex.R
import com.zenbedex.ui.trade.format.MoneyFormatter.formatNumber
import com.zenbedex.ui.trade.format.ProtocolUrls.mapDashedCodes
import com.zenbedex.ui.trade.viewmodel.IpoLoanLimits
import me.drakeet.multitype.ItemViewBinder

class MarginSubscribeInfoAdapter : ItemViewBinder<IpoLoanLimits, MarginSubscribeInfoAdapter.InfoViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): InfoViewHolder {
        val view = inflater.inflate(R.layout.item_ipo_trade_margin_subscribe_info, parent, false)
        return InfoViewHolder(view)
    }

    override fun onBindViewHolder(holder: InfoViewHolder, item: IpoLoanLimits) {
        // Money values are shown as the currency type, one space, then the value passed through
        // the formatting helpers.
        holder.priceValue.text = item.moneyType + " " + mapDashedCodes(item.ipoTradePrice)
        holder.availableFundsValue.text = item.moneyType + " " + formatNumber(item.ipoTradeAvailableFunds)

        // The string "--" marks a missing ratio and is shown as is. Any other value gets a percent
        // sign, so "50" is shown as "50%".
        holder.maximumLoanRatio.text = when {
            "--" != item.maximumLoanRatio -> item.maximumLoanRatio + "%"
            else -> "--"
        }
        holder.minimumLoanAmount.text = item.moneyType + " " + formatNumber(item.minimumLoanAmount)
        holder.maximumLoanAmount.text = item.moneyType + " " + formatNumber(item.maximumLoanAmount)
    }

    /**
     * Looks each text view up once when the holder is created, so that binding does not search the
     * layout again.
     */
    class InfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val priceValue: TextView = itemView.findViewById(R.id.tv_ipo_trade_margin_price_value)
        val availableFundsValue: TextView = itemView.findViewById(R.id.tv_ipo_trade_margin_available_funds_value)
        val maximumLoanRatio: TextView = itemView.findViewById(R.id.tv_ipo_trade_margin_maximum_loan_ratio)
        val minimumLoanAmount: TextView = itemView.findViewById(R.id.tv_ipo_trade_margin_minimum_loan_amount)
        val maximumLoanAmount: TextView = itemView.findViewById(R.id.tv_ipo_trade_margin_maximum_loan_amount)
    }
}
