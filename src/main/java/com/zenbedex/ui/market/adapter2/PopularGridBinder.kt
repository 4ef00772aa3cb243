/*
 * Binds a PopularRankInfo to a titled grid. Each bind builds a LeaderboardAdapter from the item's
 * market id, page size, stock type and page index, loads dataPopular into it and sets it on the
 * GridView.
 */
package com.zenbedex.ui.market.adapter2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenbedex.R
import com.zenbedex.ui.market.adapter.LeaderboardAdapter
import com.zenbedex.ui.market.viewmodel.PopularRankInfo
import me.drakeet.multitype.ItemViewBinder

class PopularGridBinder : ItemViewBinder<PopularRankInfo, PopularGridBinder.PopularGridHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        PopularGridHolder(inflater.inflate(R.layout.market_grid_popular_item, parent, false))

    override fun onBindViewHolder(holder: PopularGridHolder, item: PopularRankInfo) {
        val context = holder.itemView.context
        holder.aboutText.text = item.title

        // A fresh adapter per bind means a recycled grid never keeps the previous item's data or
        // settings. The argument order must match LeaderboardAdapter's constructor: market id,
        // page size, stock type, page index.
        val adapter = LeaderboardAdapter(
            context,
            item.marketId,
            item.pageSize,
            item.stockType,
            item.pageIndex
        )

        adapter.setItems(item.dataPopular)

        holder.gridView.adapter = adapter
    }

    class PopularGridHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val aboutText = itemView.findViewById<TextView>(R.id.about)!!
        private val queryMoreView = itemView.findViewById<View>(R.id.rl_query_more)!!
        val gridView = itemView.findViewById<GridView>(R.id.gridview)!!
    }

}
