/*
 * Binds a RankListConfig to a section that has a title, a query-more area and a grid of ranked
 * entries. Each bind builds a RankGridAdapter from the item's market id, list type and stock type,
 * fills it with dataPopular and installs it on the GridView. Tapping query-more opens the full
 * list through HotRankClickListener.
 */
package com.zenbedex.ui.market.adapter2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenbedex.R
import com.zenbedex.ui.market.adapter.RankGridAdapter
import com.zenbedex.ui.market.viewmodel.RankListConfig
import me.drakeet.multitype.ItemViewBinder

/**
 * 市场 热门板块
 */
class HotIndustryBinder : ItemViewBinder<RankListConfig, HotIndustryBinder.HotIndustryHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        HotIndustryHolder(inflater.inflate(R.layout.market_popular_item, parent, false))

    override fun onBindViewHolder(holder: HotIndustryHolder, item: RankListConfig) {
        val context = holder.itemView.context
        holder.aboutText.text = item.title
        holder.queryMoreView.setOnClickListener(HotRankClickListener(item, context))

        // A new adapter is made on every bind instead of being reused, so a recycled holder's grid
        // shows only the current item's settings and data.
        val adapter =
            RankGridAdapter(context, item.marketId, item.listType, item.stockType)

        adapter.setItems(item.dataPopular)

        holder.gridView.adapter = adapter

        // The delay icon is shown only when pageSize is exactly 1. Any other value, such as 0 or
        // -1, sets it to GONE so it takes no space.
        holder.industriesIcon.visibility = if (item.pageSize == 1) View.VISIBLE else View.GONE
    }

    /**
     * 市场指数 热门行业
     */
    class HotIndustryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val aboutText = itemView.findViewById<TextView>(R.id.about)!!
        val queryMoreView = itemView.findViewById<View>(R.id.rl_query_more)!!
        val gridView = itemView.findViewById<GridView>(R.id.gridview)!!
        val industriesIcon: ImageView = itemView.findViewById<ImageView>(R.id.iv_hot_industries_or_concepts_delay)
    }

}
