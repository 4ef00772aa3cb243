/*
 * Binds a Header item into a title row by copying its title into the tv_title TextView, which is
 * found once per holder.
 */
package com.zenbedex.ui.remind.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenbedex.R
import com.zenbedex.ui.remind.model.Header
import me.drakeet.multitype.ItemViewBinder

class TitleItemAdapter : ItemViewBinder<Header, TitleItemAdapter.TitleViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TitleViewHolder {
        // Passing attachToRoot as false leaves adding the view to the RecyclerView.
        val root: View = inflater.inflate(R.layout.item_remind_title, parent, false)
        return TitleViewHolder(root)
    }

    override fun onBindViewHolder(
        holder: TitleViewHolder,
        item: Header) {
        holder.titleView.text = item.title
    }


    class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up in the holder's constructor, so binding does no view search.
         */
        val titleView: TextView = itemView.findViewById(R.id.tv_title)

    }
}
