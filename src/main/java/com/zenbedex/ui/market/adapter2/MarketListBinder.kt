/*
 * Binds a RankListInfo section header with a title, two delay icons and a query-more area, and
 * that area opens the ranking screen through AhRankClickListener.
 */
package com.zenbedex.ui.market.adapter2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenbedex.R
import com.zenbedex.ui.market.viewmodel.RankListInfo
import me.drakeet.multitype.ItemViewBinder

class MarketListBinder : ItemViewBinder<RankListInfo, MarketListBinder.MarketListHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        MarketListHolder(inflater.inflate(R.layout.market_list_item, parent, false))

    override fun onBindViewHolder(holder: MarketListHolder, item: RankListInfo) {
        val context = holder.itemView.context
        holder.aboutText.text = item.title
        // Each icon is visible only when its flag equals 1: sortType drives the H-stock icon and
        // sortOrder the A-stock icon. For example, sortType 1 with sortOrder 0 shows only the
        // H-stock icon, and GONE removes the hidden one from the layout.
        holder.hstockDelayIcon.visibility = if (item.sortType == 1) View.VISIBLE else View.GONE
        holder.astockDelayIcon.visibility = if (item.sortOrder == 1) View.VISIBLE else View.GONE
        // The listener captures the current item, so it is replaced on every bind to keep a
        // recycled row pointing at the section it now shows.
        holder.queryMoreView.setOnClickListener(AhRankClickListener(item, context))

    }

    class MarketListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val aboutText = itemView.findViewById<TextView>(R.id.about)!!
        val queryMoreView = itemView.findViewById<View>(R.id.rl_query_more)!!
        val hstockDelayIcon = itemView.findViewById<ImageView>(R.id.hstock_delay)!!
        val astockDelayIcon = itemView.findViewById<ImageView>(R.id.astock_delay)!!
    }

}
