/*
 * Binds SettingItem rows in a MultiType list. The holder finds its four views once per inflated
 * row, and each bind writes the key and value text. It shows the hint line only when the hint is
 * non-empty, and shows the divider only when the item is enabled.
 */
package com.zenbedex.ui.personal.adapter2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenbedex.R
import com.zenbedex.ui.personal.viewmodel.SettingItem
import me.drakeet.multitype.ItemViewBinder

class KeyValueItemBinder : ItemViewBinder<SettingItem, KeyValueItemBinder.KeyValueViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): KeyValueViewHolder {
        val view = inflater.inflate(R.layout.item_base_data_key_value, parent, false)
        return KeyValueViewHolder(view)
    }

    override fun onBindViewHolder(holder: KeyValueViewHolder, item: SettingItem) {
        holder.titleView.text = item.key
        holder.valueView.text = item.value

        // Both branches set visibility because holders are reused. Without the GONE branch, a row
        // bound after one with a hint would keep showing the old hint.
        if (item.hint.isNotEmpty()) {
            holder.hintValueView.visibility = View.VISIBLE
            holder.hintValueView.text = item.hint
        } else {
            holder.hintValueView.visibility = View.GONE
        }

        holder.dividerView.visibility = if (item.enabled) View.VISIBLE else View.GONE
    }

    /**
     * Looks up its views once when the row is created, so binding only has to assign values.
     */
    class KeyValueViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tv_base_data_hint_title)
        val valueView: TextView = itemView.findViewById(R.id.tv_base_data_value)
        val hintValueView: TextView = itemView.findViewById(R.id.tv_base_data_hint_value)
        val dividerView: View = itemView.findViewById(R.id.v_base_data_key_value_line)
    }
}
