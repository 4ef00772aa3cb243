/*
 * Renders MarketStockItem rows for the condition-based stock list. Each holder finds its text
 * views, delay icon and a TagManager over the tl_tag layout once, at creation. onBindViewHolder
 * fills them from the item and picks the change-rate colour from item.total, the name text size
 * from market id and stock type, and the delay icon's visibility from item.count. It then attaches
 * a ConditionClickListener that opens the stock. Each of these properties is set on every bind, in
 * both branches, so a recycled holder keeps nothing from its previous row.
 */
package com.zenbedex.ui.market.adapter2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenbedex.R
import com.zenbedex.helper.StockTagIcons
import com.zenbedex.middleware.manager.AppConfigManager
import com.zenbedex.ui.market.viewmodel.MarketStockItem
import com.zenbedex.widget.tag.TagLayout
import com.zenbedex.widget.tag.TagManager
import com.zenbedex.widget.tag.TagManager.TagManagerBuilder
import me.drakeet.multitype.ItemViewBinder

/**
 * 条件选股binder
 */
class MarketConditionBinder : ItemViewBinder<MarketStockItem, MarketConditionBinder.ConditionViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ConditionViewHolder {
        val view: View = inflater.inflate(R.layout.marketcondiction_itemb_include, parent, false)
        return ConditionViewHolder(view)
    }

    override fun onBindViewHolder(holder: ConditionViewHolder, item: MarketStockItem) {
        val context = holder.itemView.context
        holder.nameView.setText(item.stockName)
        holder.numView.setText(item.stockCode)
        holder.priceView.setText(item.lastPrice)
        holder.changeRateView.setText(item.rate)
        // A total of 2 uses the fixed white colour resource. Any other value, such as 1 or 0, goes
        // to AppConfigManager.getTextColor, which picks the colour for that value.
        if (item.total == 2) {
            holder.changeRateView.setTextColor(context.resources.getColor(R.color.st_text_master_common_white))
        } else {
            holder.changeRateView.setTextColor(
                AppConfigManager.getInstance().getTextColor(item.total)
            )
        }
        // Tag icons depend only on market code and stock type. The result is copied into a mutable
        // list before it is handed to the TagManager.
        holder.tagView.setTags(StockTagIcons.getTagIcons(item.marketCode, item.stockType).toMutableList())
        // Only rows with marketId "us" and stockType "020102" get the smaller 12sp name. Every
        // other row is reset to 15sp, so a recycled row never keeps the small size.
        if ("us" == item.marketId && "020102" == item.stockType) {
            holder.nameView.setTextSize(12f)
        } else {
            holder.nameView.setTextSize(15f)
        }
        // A count of exactly 1 shows the delay icon. A count of 0, 2 or any other value hides it
        // with GONE, so it takes no layout space.
        if (item.count == 1) {
            holder.delayIcon.setVisibility(View.VISIBLE)
        } else {
            holder.delayIcon.setVisibility(View.GONE)
        }
        holder.itemView.setOnClickListener(ConditionClickListener(context, item))
    }

    class ConditionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView
        val numView: TextView
        val priceView: TextView
        val changeRateView: TextView
        val delayIcon: View
        val tagView: TagManager //标签

        init {
            nameView = itemView.findViewById<TextView>(R.id.tv_name)!!
            numView = itemView.findViewById<TextView>(R.id.tv_num)!!
            priceView = itemView.findViewById<TextView>(R.id.tv_price)!!
            changeRateView = itemView.findViewById<TextView>(R.id.tv_change_rate)!!
            delayIcon = itemView.findViewById<View>(R.id.delayIcon)!!
            // The TagManager is built once per holder from the tl_tag TagLayout and reused on
            // every bind through setTags.
            tagView = TagManagerBuilder(
                itemView.getContext(),
                itemView.findViewById<TagLayout>(R.id.tl_tag)
            ).build()
        }
    }
}
