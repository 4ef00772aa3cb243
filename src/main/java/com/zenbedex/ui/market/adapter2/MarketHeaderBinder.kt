/*
 * Shows the market page header. The binder is given a single MarketHeaderView from outside, and
 * each bind hands the StockChartInfo to that view's setViewModel.
 */
package com.zenbedex.ui.market.adapter2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenbedex.ui.market.viewmodel.StockChartInfo
import com.zenbedex.widget.market.MarketHeaderView
import me.drakeet.multitype.ItemViewBinder

/**
 * 市场页 header
 */
class MarketHeaderBinder(private val marketHeaderView: MarketHeaderView) : ItemViewBinder<StockChartInfo, MarketHeaderBinder.MarketHeaderHolder>() {

    /**
     * The inflater and parent are ignored: every holder wraps the same MarketHeaderView instance
     * passed to the constructor rather than a newly inflated view.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) = MarketHeaderHolder(marketHeaderView)

    override fun onBindViewHolder(holder: MarketHeaderHolder, item: StockChartInfo) {
        holder.headerView.setViewModel(item)
    }

    /**
     * 市场页 header
     */
    class MarketHeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The cast requires itemView to be a MarketHeaderView, otherwise a ClassCastException is
         * thrown.
         */
        val headerView: MarketHeaderView = itemView as MarketHeaderView
    }

}
