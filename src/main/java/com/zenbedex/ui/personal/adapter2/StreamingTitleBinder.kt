/*
 * Renders a Counter as the title row of the streaming application list.
 */
package com.zenbedex.ui.personal.adapter2

import androidx.recyclerview.widget.RecyclerView
import com.zenbedex.R
import com.zenbedex.ui.personal.viewmodel.Counter

class StreamingTitleBinder : me.drakeet.multitype.ItemViewBinder<Counter, StreamingTitleBinder.TitleViewHolder>() {

    override fun onCreateViewHolder(inflater: android.view.LayoutInflater, parent: android.view.ViewGroup): TitleViewHolder {
        val view = inflater.inflate(R.layout.item_streaming_apply_title, parent, false)
        return TitleViewHolder(view)
    }

    override fun onBindViewHolder(holder: TitleViewHolder, item: Counter) {
        // The Int overload of setText treats count as a string resource ID, not a number to
        // display. It must name an existing string resource, or the lookup throws.
        holder.titleView.setText(item.count)
    }

    class TitleViewHolder(itemView: android.view.View) : RecyclerView.ViewHolder(itemView) {
        val titleView: android.widget.TextView = itemView.findViewById(R.id.tv_streaming_apply_item_title)
    }
}
