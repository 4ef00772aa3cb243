/*
 * Renders an IndexedFlag as a section title text. Its margins depend on the flag, so that the
 * first section of the streaming confirmation sits closer to the top than the later ones.
 */
package com.zenbedex.widget.keyboard.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenbedex.R
import com.zenbedex.widget.keyboard.model.IndexedFlag
import cn.belnorex.utils.support.DensityUtil
import me.drakeet.multitype.ItemViewBinder

class StreamingTitleAdapter : ItemViewBinder<IndexedFlag, StreamingTitleAdapter.StreamingTitleViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): StreamingTitleViewHolder {
        val view = inflater.inflate(R.layout.key_board_streaming_key_value_title_item, parent, false)
        return StreamingTitleViewHolder(view)
    }

    override fun onBindViewHolder(holder: StreamingTitleViewHolder, item: IndexedFlag) {
        // getIndex is a string resource id, and setText(Int) resolves it.
        holder.textView.setText(item.getIndex())

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height fitted to the text.
        val params = LinearLayout.LayoutParams(- 1, - 2)

        // The flag only changes the top margin, 5dp when true and 15dp otherwise. Both sides keep
        // 35dp and the bottom is 0.
        if (item.getFlag()) {
            params.setMargins(DensityUtil.dp2px(35f), DensityUtil.dp2px(5f), DensityUtil.dp2px(35f), 0)
        } else {
            params.setMargins(DensityUtil.dp2px(35f), DensityUtil.dp2px(15f), DensityUtil.dp2px(35f), 0)
        }
        // New params are built on every bind, so a recycled title never keeps the margin of the
        // item it showed before.
        holder.textView.layoutParams = params
    }

    class StreamingTitleViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.tv_streaming_confirm_item_title)
    }
}
