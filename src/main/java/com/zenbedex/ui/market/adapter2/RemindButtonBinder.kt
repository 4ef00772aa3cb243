/*
 * Binds the remind button row. The button's selected state shows EntranceItem.enabled, and taps go
 * to a click listener that the owner sets on the binder.
 */
package com.zenbedex.ui.market.adapter2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenbedex.R
import com.zenbedex.ui.market.viewmodel.EntranceItem
import me.drakeet.multitype.ItemViewBinder

class RemindButtonBinder : ItemViewBinder<EntranceItem, RemindButtonBinder.RemindButtonHolder>() {

    /**
     * Shared by every bound holder. It is null until setClickListener is called, and a row bound
     * before then gets a null listener.
     */
    private var clickListener: View.OnClickListener? = null

    /**
     * Rows already bound keep the previous listener until they are rebound, so set this before the
     * list is shown.
     */
    fun setClickListener(clickListener: View.OnClickListener) {
        this.clickListener = clickListener
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        RemindButtonHolder(inflater.inflate(R.layout.item_stock_button_remind_layout, parent, false))

    override fun onBindViewHolder(holder: RemindButtonHolder, item: EntranceItem) {
        // The selected state, not the enabled state, carries item.enabled, so the button stays
        // clickable either way.
        holder.remindView.isSelected = item.enabled
        // The item is not handed to the listener, so a handler that needs the row's state must
        // read it from the clicked view, for example from its selected state.
        holder.remindView.setOnClickListener(clickListener)
    }

    /**
     * 底部按钮 提醒按钮
     */
    class RemindButtonHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val remindView = itemView.findViewById<TextView>(R.id.tv_stock_remind)!!
    }

}
