/*
 * Binds the add-to-portfolio checkbox row. Its checked state follows EntranceItem.enabled, and
 * user toggles are reported to a listener that the owner sets on the binder.
 */
package com.zenbedex.ui.market.adapter2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.zenbedex.R
import com.zenbedex.ui.market.viewmodel.EntranceItem
import me.drakeet.multitype.ItemViewBinder

class PortfolioCheckBinder : ItemViewBinder<EntranceItem, PortfolioCheckBinder.PortfolioCheckHolder>() {

    /**
     * One listener is shared by every holder. It stays null until setCheckedChangeListener is
     * called, and while it is null, toggles are not reported.
     */
    private var checkedChangeListener: CompoundButton.OnCheckedChangeListener? = null

    /**
     * Rows already bound keep the listener they were given until they are rebound, so set this
     * before the list binds its rows.
     */
    fun setCheckedChangeListener(touchListener: CompoundButton.OnCheckedChangeListener) {
        checkedChangeListener = touchListener
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        PortfolioCheckHolder(inflater.inflate(R.layout.item_stock_button_portfolio_layout, parent, false))

    override fun onBindViewHolder(holder: PortfolioCheckHolder, item: EntranceItem) {
        // The box always mirrors item.enabled on bind. User toggles reach only the listener and
        // are not written back to the item.
        holder.checkBox.setOnCheckedChangeListener(null)
        // The listener was cleared just above, so this programmatic change does not fire it when a
        // recycled box flips to the new item's state.
        holder.checkBox.isChecked = item.enabled
        holder.checkBox.setOnCheckedChangeListener(checkedChangeListener)
    }

    /**
     * 底部按钮 添加自选股 选项
     */
    class PortfolioCheckHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkBox = itemView.findViewById<CheckBox>(R.id.cb_add_portfolio)!!
    }

}
