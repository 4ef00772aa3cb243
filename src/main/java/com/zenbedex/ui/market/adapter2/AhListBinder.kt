/*
 * Binds one StockDetailInfo row in a multitype RecyclerView list showing a stock's name and code,
 * a premium text, and H-stock and A-stock prices with change ratios. onCreateViewHolder inflates
 * market_ah_list_item, and AhListHolder looks up every view once. Each later onBindViewHolder
 * copies the item's strings into those views, colours them, resets the tags and installs a click
 * listener that opens the stock's detail page.
 */
package com.zenbedex.ui.market.adapter2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenbedex.R
import com.zenbedex.helper.StockTagIcons
import com.zenbedex.ui.market.viewmodel.StockDetailInfo
import com.zenbedex.widget.tag.TagLayout
import com.zenbedex.widget.tag.TagManager
import me.drakeet.multitype.ItemViewBinder

class AhListBinder : ItemViewBinder<StockDetailInfo, AhListBinder.AhListHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        AhListHolder(inflater.inflate(R.layout.market_ah_list_item, parent, false))

    override fun onBindViewHolder(holder: AhListHolder, item: StockDetailInfo) {
        val context = holder.itemView.context

        holder.stockNameView.text = item.stockName
        holder.stockCodeView.text = item.stockCode

        holder.premiumView.text = item.rate

        holder.hstockPriceView.text = item.hLastPrice
        holder.hstockRateView.text = item.hChangeRatio
        holder.astockPriceView.text = item.aLastPrice
        holder.astockRateView.text = item.aChangeRatio

        // The text colours come straight from item.total for both A-stock views and from
        // item.sequence for both H-stock views, so those fields must hold colour ints. Each price
        // is coloured together with its ratio so the two always match.
        holder.astockPriceView.setTextColor(item.total)
        holder.astockRateView.setTextColor(item.total)
        holder.hstockPriceView.setTextColor(item.sequence)
        holder.hstockRateView.setTextColor(item.sequence)

        // Tags are set again on every bind from the icons StockTagIcons returns for this market
        // code and stock type, and they are passed as a fresh mutable copy.
        holder.tagController.setTags(StockTagIcons.getTagIcons(item.marketCode, item.stockType).toMutableList())

        // A new listener is made on each bind because it captures the item, so a recycled row
        // opens the stock it currently shows.
        holder.itemView.setOnClickListener(StockDetailClickListener(context,item))

    }

    class AhListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val stockNameView = itemView.findViewById<TextView>(R.id.stock_name)!!
        val stockCodeView = itemView.findViewById<TextView>(R.id.stock_code)!!
        private val delayIcon = itemView.findViewById<View>(R.id.delay_icon)!!
        val astockPriceView = itemView.findViewById<TextView>(R.id.astock_price)!!
        val astockRateView = itemView.findViewById<TextView>(R.id.astock_rate)!!
        val hstockPriceView = itemView.findViewById<TextView>(R.id.hstock_price)!!
        val hstockRateView = itemView.findViewById<TextView>(R.id.hstock_rate)!!
        val premiumView = itemView.findViewById<TextView>(R.id.premium)!!
        /**
         * Built once per holder in init around the row's TagLayout, then reused by every bind of
         * that holder.
         */
        val tagController: TagManager

        init {
            val context = itemView.context
            val tagLayout = itemView.findViewById<TagLayout>(R.id.tl_tag)
            tagController = TagManager.TagManagerBuilder(context, tagLayout).build()
        }
    }

}
