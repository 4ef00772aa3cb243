/*
 * Binds SelectRemindItem rows that show a name and the current choice. Tapping a row opens a
 * chooser through SelectClickListener, and the pick updates the item and calls back the state
 * listener.
 */
package com.zenbedex.ui.remind.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenbedex.R
import com.zenbedex.ui.remind.StateListener
import com.zenbedex.ui.remind.model.SelectRemindItem
import me.drakeet.multitype.ItemViewBinder

class SelectItemAdapter(internal val listener: StateListener) :
    ItemViewBinder<SelectRemindItem, SelectItemAdapter.SelectViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SelectViewHolder {
        val root: View = inflater.inflate(R.layout.item_remind_select, parent, false)
        return SelectViewHolder(root)
    }

    override fun onBindViewHolder(
        holder: SelectViewHolder,
        data: SelectRemindItem
    ) {
        holder.nameView.text = data.name
        // selectedIndex is stored offset by defaultIndex, so it is subtracted to index
        // selectItems: defaultIndex 1 and selectedIndex 3 show selectItems[2].
        holder.selectView.text = data.selectItems[data.selectedIndex - data.defaultIndex]
        // A new listener on each bind captures the current holder and item.
        holder.itemView.setOnClickListener(SelectClickListener(this, holder, data))
    }


    class SelectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView
        val selectView: TextView

        init{

            nameView = itemView.findViewById(R.id.tv_name)
            selectView = itemView.findViewById(R.id.tv_select)
        }
    }
}
