/*
 * Binds a KeyValueColorItem to a header-style KeyValueView, setting the key and value text and
 * both text colors from the item.
 */
package com.zenbedex.widget.keyboard.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenbedex.R
import com.zenbedex.widget.KeyValueView
import com.zenbedex.widget.keyboard.model.KeyValueColorItem
import me.drakeet.multitype.ItemViewBinder

class KeyValueHeaderAdapter : ItemViewBinder<KeyValueColorItem, KeyValueHeaderAdapter.KeyValueHeaderViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): KeyValueHeaderViewHolder {
        val view = inflater.inflate(R.layout.key_board_key_value_header_item, parent, false)
        return KeyValueHeaderViewHolder(view)
    }

    class KeyValueHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The root of key_board_key_value_header_item must be a KeyValueView, or this cast throws
         * when the holder is created.
         */
        val keyValueView: KeyValueView = itemView as KeyValueView
    }

    override fun onBindViewHolder(holder: KeyValueHeaderViewHolder, model: KeyValueColorItem) {
        holder.keyValueView.apply {
            setKeyText(model.getKey())
            setValueText(model.getValue())
            // Both colors are passed exactly as the item returns them, with no ContextCompat
            // lookup. The value color comes from getIndex, so each must already be in the form
            // KeyValueView's setters expect.
            setKeyTextColor(model.getColorRes())
            setValueTextColor(model.getIndex())
        }
    }
}
