/*
 * Binds ListItem rows in a MultiType list as a name/value pair. The name can carry an optional
 * info icon and the value an optional disclosure arrow. Each bind resets every drawable, color and
 * listener it can set, so a reused holder never keeps the decorations of the row it showed before.
 * Whether the name or the value reacts to taps depends only on whether actionListener or
 * clickListener is null.
 */
package com.zenbedex.ui.personal.adapter2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zenbedex.R
import com.zenbedex.ui.personal.viewmodel.ListItem
import me.drakeet.multitype.ItemViewBinder

class StreamingApplyItemBinder : ItemViewBinder<ListItem, StreamingApplyItemBinder.StreamingApplyItemViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): StreamingApplyItemViewHolder {
        val view = inflater.inflate(R.layout.item_streaming_apply_item, parent, false)
        return StreamingApplyItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: StreamingApplyItemViewHolder, item: ListItem) {
        holder.nameView.setText(item.type)
        holder.valueView.text = item.value
        holder.bottomLineView.visibility = if (item.enabled) View.VISIBLE else View.GONE

        // A non-null actionListener puts the info icon at the end of the name text. Passing 0 for
        // the other sides leaves them without drawables.
        if (item.actionListener != null) {
            holder.nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.info_detail, 0)
            holder.nameView.setOnClickListener(item.actionListener)
        } else {
            holder.nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            holder.nameView.setOnClickListener(null)
        }

        if (item.clickListener != null) {
            // With a click listener, checked picks white text and unchecked picks the hint gray.
            // For example, checked = false shows the value in gray with the arrow at its end.
            holder.valueView.setTextColor(if (item.checked) {
                ContextCompat.getColor(holder.itemView.context, R.color.st_text_master_common_white)
            } else {
                ContextCompat.getColor(holder.itemView.context, R.color.hint_gray)
            })
            holder.valueView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.disclosure_gray_sm_normal, 0)
            holder.valueView.setOnClickListener(item.clickListener)
        } else {
            holder.valueView.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.st_text_master_common_white))
            holder.valueView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            holder.valueView.setOnClickListener(null)
            // This must come after setOnClickListener(null), because Android's setOnClickListener
            // marks the view clickable even when given a null listener.
            holder.valueView.isClickable = false
        }
    }

    class StreamingApplyItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.tv_streaming_apply_item_name)
        val valueView: TextView = itemView.findViewById(R.id.tv_streaming_apply_item_value)
        val bottomLineView: View = itemView.findViewById(R.id.view_bottom_line)
    }
}
