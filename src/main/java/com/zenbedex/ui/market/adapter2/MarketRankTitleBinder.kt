/*
 * Binds a MarketQuery as a ranking-list title row. The holder caches tv_title from
 * market_rank_title. Each bind sets the query's title and attaches a RankItemClickListener that
 * carries the same query, so tapping the title opens the leaderboard for that query.
 */
package com.zenbedex.ui.market.adapter2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenbedex.R
import com.zenbedex.ui.market.viewmodel.MarketQuery
import me.drakeet.multitype.ItemViewBinder

class MarketRankTitleBinder : ItemViewBinder<MarketQuery, MarketRankTitleBinder.TitleViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TitleViewHolder {
        val view = inflater.inflate(R.layout.market_rank_title, parent, false)
        return TitleViewHolder(view)
    }

    override fun onBindViewHolder(holder: TitleViewHolder, item: MarketQuery) {
        val context = holder.itemView.context
        holder.titleView.text = item.title
        // A new listener is set on every bind, so a recycled row always opens the query it
        // currently shows.
        holder.itemView.setOnClickListener(RankItemClickListener(item, context))
    }

    class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView

        init {
            titleView = itemView.findViewById<TextView>(R.id.tv_title)!!
        }
    }
}
