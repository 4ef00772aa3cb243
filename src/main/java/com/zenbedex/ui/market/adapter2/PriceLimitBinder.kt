/*
 * Binds a PriceLimitItem to two DailyQuotaBalanceLayout halves: the left one gets upLimit and the
 * right one gets downLimit, and both get the same title.
 */
package com.zenbedex.ui.market.adapter2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenbedex.R
import com.zenbedex.ui.market.viewmodel.PriceLimitItem
import com.zenbedex.widget.market.DailyQuotaBalanceLayout
import me.drakeet.multitype.ItemViewBinder

class PriceLimitBinder : ItemViewBinder<PriceLimitItem, PriceLimitBinder.PriceLimitHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        PriceLimitHolder(inflater.inflate(R.layout.market_price_limit_view, parent, false))

    override fun onBindViewHolder(holder: PriceLimitHolder, item: PriceLimitItem) {
        // Both halves share item.title and differ only in their value, so which half shows which
        // limit is fixed solely by the view ids price_left and price_right.
        holder.leftPriceLayout.setData(item.upLimit, item.title)
        holder.rightPriceLayout.setData(item.downLimit, item.title)

    }

    /**
     * 市场指数 涨跌停数
     */
    class PriceLimitHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val leftPriceLayout = itemView.findViewById<DailyQuotaBalanceLayout>(R.id.price_left)!!
        val rightPriceLayout = itemView.findViewById<DailyQuotaBalanceLayout>(R.id.price_right)!!

    }

}
