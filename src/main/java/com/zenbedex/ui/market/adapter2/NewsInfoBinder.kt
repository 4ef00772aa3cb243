/*
 * Binds NewsInfoItem rows inflated from list_info_item. The holder caches the title, time and
 * source text views. Each bind copies those three fields and installs a NewsClickListener, which
 * routes the tap by the item's source and link.
 */
package com.zenbedex.ui.market.adapter2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenbedex.R
import com.zenbedex.ui.market.viewmodel.NewsInfoItem
import me.drakeet.multitype.ItemViewBinder

class NewsInfoBinder : ItemViewBinder<NewsInfoItem, NewsInfoBinder.NewsViewHolder>() {

    override fun onBindViewHolder(holder: NewsViewHolder, item: NewsInfoItem) {
        val context = holder.itemView.context
        holder.titleView.text = item.title
        holder.timeView.text = item.time
        holder.sourceView.setText(item.source)
        // The listener is replaced on every bind, so a tap on a recycled row always follows the
        // news item the row currently displays.
        holder.itemView.setOnClickListener(NewsClickListener(item, context))
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): NewsViewHolder {
        val view: View = inflater.inflate(R.layout.list_info_item, parent, false)
        return NewsViewHolder(view)
    }

    class NewsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView
        val timeView: TextView
        val sourceView: TextView

        init {
            titleView = itemView.findViewById<TextView>(R.id.tv_title)!!
            timeView = itemView.findViewById<TextView>(R.id.tv_time)!!
            sourceView = itemView.findViewById<TextView>(R.id.tv_source)!!
        }
    }
}
