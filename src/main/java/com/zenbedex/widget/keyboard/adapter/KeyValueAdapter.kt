/*
 * Binds a KeyValueSubItem to a KeyValueView row, setting the key, the value, an optional sub value
 * and a value color.
 */
package com.zenbedex.widget.keyboard.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zenbedex.R
import com.zenbedex.widget.KeyValueView
import com.zenbedex.widget.keyboard.model.KeyValueSubItem
import me.drakeet.multitype.ItemViewBinder

class KeyValueAdapter : ItemViewBinder<KeyValueSubItem, KeyValueAdapter.KeyValueViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): KeyValueViewHolder {
        val view = inflater.inflate(R.layout.key_board_key_value_item, parent, false)
        return KeyValueViewHolder(view)
    }

    class KeyValueViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The root of key_board_key_value_item must itself be a KeyValueView. If it is not, this
         * cast throws ClassCastException when the holder is created.
         */
        val keyValueView: KeyValueView = itemView as KeyValueView
    }

    override fun onBindViewHolder(holder: KeyValueViewHolder, model: KeyValueSubItem) {
        holder.keyValueView.apply {
            setKeyText(model.getKey())
            setValueText(model.getValue())
            setSubValueContent(model.getSubValue())
            // getColorRes is a color resource id. It is resolved to a color int through the view's
            // context on every bind, so recycled rows always take the current item's color.
            setValueTextColor(ContextCompat.getColor(context, model.getColorRes()))
        }
    }
}
