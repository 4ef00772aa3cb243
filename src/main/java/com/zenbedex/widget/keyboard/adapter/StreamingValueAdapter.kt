/*
 * Renders a SelectableItem as a label/value row in the streaming confirmation. The label comes
 * from a string resource, the value is shown as given, and the top margin depends on the selected
 * flag.
 */
package com.zenbedex.widget.keyboard.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.zenbedex.R
import com.zenbedex.widget.KeyValueView
import com.zenbedex.widget.keyboard.model.SelectableItem
import cn.belnorex.utils.support.DensityUtil
import me.drakeet.multitype.ItemViewBinder

class StreamingValueAdapter : ItemViewBinder<SelectableItem, StreamingValueAdapter.StreamingValueViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): StreamingValueViewHolder {
        val view = inflater.inflate(R.layout.key_board_streaming_key_value_item, parent, false)
        return StreamingValueViewHolder(view)
    }

    override fun onBindViewHolder(holder: StreamingValueViewHolder, item: SelectableItem) {
        // getIndex holds a string resource id, resolved through the item view's context.
        holder.keyValueView.setKeyText(holder.itemView.context.getString(item.getIndex()))

        val params = LinearLayout.LayoutParams(- 1, - 2)
        holder.keyValueView.setValueText(item.getValue())

        // A selected item gets a 5dp top margin and every other item gets 8dp. Horizontal margins
        // stay at 35dp, matching StreamingTitleAdapter so titles and rows line up.
        if (item.getSelected()) {
            params.setMargins(DensityUtil.dp2px(35f), DensityUtil.dp2px(5f), DensityUtil.dp2px(35f), 0)
        } else {
            params.setMargins(DensityUtil.dp2px(35f), DensityUtil.dp2px(8f), DensityUtil.dp2px(35f), 0)
        }
        // The params go on the inner KeyValueView found by id, not on the inflated root. They are
        // rebuilt on each bind so recycled rows reset their margin.
        holder.keyValueView.layoutParams = params
    }

    class StreamingValueViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val keyValueView: KeyValueView = itemView.findViewById(R.id.kvv_streaming_confirm_item_value)
    }
}
