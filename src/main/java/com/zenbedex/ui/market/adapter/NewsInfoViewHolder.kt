/*
 * Row for one news item that sets title, time and source text on each bind, plus a click listener
 * that holds that item.
 */
package com.zenbedex.ui.market.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.zenbedex.R
import com.zenbedex.ui.market.viewmodel.NewsInfoItem
import com.zenbedex.widget.list.BindableViewHolder

class NewsInfoViewHolder(parent: ViewGroup): BindableViewHolder<NewsInfoItem>(
        LayoutInflater.from(parent.context).inflate(R.layout.list_info_item, parent, false)) {

    private val titleView = itemView.findViewById<TextView>(R.id.tv_title)

    private val timeView = itemView.findViewById<TextView>(R.id.tv_time)

    private val sourceView = itemView.findViewById<TextView>(R.id.tv_source)


    override fun onBindData(model: NewsInfoItem, position: Int) {
        val context = itemView.context
        titleView.text = model.title
        timeView.text = model.time
        sourceView.text = model.source
        // A new listener is set on every bind because a recycled row shows a different item;
        // keeping the old one would open the previous item.
        itemView.setOnClickListener(NewsItemClickListener(model, context))
    }
}
