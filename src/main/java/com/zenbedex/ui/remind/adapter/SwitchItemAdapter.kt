/*
 * Binds SwitchRemindItem rows made of a name and a switch. SwitchItemCheckedListener writes each
 * toggle into the item as 1 or 0 and notifies the state listener passed in here.
 */
package com.zenbedex.ui.remind.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenbedex.R
import com.zenbedex.ui.remind.StateListener
import com.zenbedex.ui.remind.model.SwitchRemindItem
import com.zenbedex.widget.SwitchButton
import me.drakeet.multitype.ItemViewBinder

class SwitchItemAdapter(internal val listener: StateListener) :
    ItemViewBinder<SwitchRemindItem, SwitchItemAdapter.SwitchViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SwitchViewHolder {
        val root: View = inflater.inflate(R.layout.item_remind_switch, parent, false)
        return SwitchViewHolder(root)
    }

    override fun onBindViewHolder(
        holder: SwitchViewHolder,
        data: SwitchRemindItem
    ) {
        holder.nameView.text = data.name
        // The listener is removed before the stored state is restored, so restoring it does not
        // fire the previous row's listener or onChanged.
        holder.switchButton.setOnCheckedChangeListener(null)
        // Only switchValue 1 counts as on, and 0 or any other value shows the switch off.
        holder.switchButton.setCheckedImmediately(data.item.switchValue == 1)
        holder.switchButton.setOnCheckedChangeListener(SwitchItemCheckedListener(this, data))
    }


    class SwitchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView
        val switchButton: SwitchButton

        init {

            nameView = itemView.findViewById(R.id.tv_name)
            switchButton = itemView.findViewById(R.id.sb_remind_check)
        }
    }
}
