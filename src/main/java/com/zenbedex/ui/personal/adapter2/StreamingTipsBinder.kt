/*
 * Binds the tips row of a MultiType list. Nothing in the Placeholder item is read, so every tips
 * row binds the same way.
 */
package com.zenbedex.ui.personal.adapter2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenbedex.R
import com.zenbedex.ui.personal.viewmodel.Placeholder
import me.drakeet.multitype.ItemViewBinder

class StreamingTipsBinder : ItemViewBinder<Placeholder, StreamingTipsBinder.StreamingTipsViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): StreamingTipsViewHolder {
        val view = inflater.inflate(R.layout.item_streaming_apply_tips, parent, false)
        return StreamingTipsViewHolder(view)
    }

    /**
     * Each bind builds fresh listeners around this holder. Both setters replace the holder's
     * previous listener rather than adding another, so a recycled row never has stacked listeners.
     */
    override fun onBindViewHolder(holder: StreamingTipsViewHolder, item: Placeholder) {
        holder.tipsLayout.setOnClickListener(ToggleClickListener(holder))
        holder.checkBox.setOnCheckedChangeListener(VisibilityCheckedListener(holder))
    }

    class StreamingTipsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tipsLayout: LinearLayout = itemView.findViewById(R.id.ll_streaming_trade_tip)
        val checkBox: CheckBox = itemView.findViewById(R.id.cb_streaming_trade_tip)
        val contentView: TextView = itemView.findViewById(R.id.tv_streaming_trade_tip_content)
    }
}
