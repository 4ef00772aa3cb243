/*
 * Binds a KeyValuePair to a KeyValueView inside the key_board_key_value_child_item layout, showing
 * only its key and value.
 */
package com.zenbedex.widget.keyboard.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenbedex.R
import com.zenbedex.widget.KeyValueView
import com.zenbedex.widget.keyboard.model.KeyValuePair
import androidx.recyclerview.widget.RecyclerView
import me.drakeet.multitype.ItemViewBinder

class KeyValueChildAdapter : ItemViewBinder<KeyValuePair, KeyValueChildAdapter.ChildViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ChildViewHolder {
        val view = inflater.inflate(R.layout.key_board_key_value_child_item, parent, false)
        return ChildViewHolder(view)
    }

    class ChildViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The KeyValueView is looked up by id inside the inflated layout. This differs from
         * KeyValueAdapter, which casts the root view.
         */
        val keyValueView: KeyValueView = itemView.findViewById(R.id.kvv_child_content)
    }

    override fun onBindViewHolder(holder: ChildViewHolder, model: KeyValuePair) {
        holder.keyValueView.apply {
            setKeyText(model.getKey())
            // No color or sub value is set here, so those come from the child layout's own
            // defaults.
            setValueText(model.getValue())
        }
    }
}
