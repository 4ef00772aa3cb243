/*
 * Binds a CheckItemModel to a two-option radio row. The has-address button writes its state into
 * the model through ItemCheckedChangeListener. The no-address button only opens a tip dialog and
 * never changes the model.
 */
package com.zenbedex.ui.trade.ipo2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.zenbedex.R
import com.zenbedex.ui.trade.viewmodel.CheckItemModel
import me.drakeet.multitype.ItemViewBinder

class IpoProtocolHkAddressAdapter : ItemViewBinder<CheckItemModel, IpoProtocolHkAddressAdapter.HkAddressViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): HkAddressViewHolder {
        val view = inflater.inflate(R.layout.item_ipo_trade_protocol_hk_address, parent, false)
        return HkAddressViewHolder(view)
    }

    override fun onBindViewHolder(holder: HkAddressViewHolder, item: CheckItemModel) {
        val context = holder.itemView.context

        // The listener is detached before the checked state is restored, so that restoring a
        // recycled row neither writes back to the model nor fires onDone. It is attached again
        // afterwards.
        holder.hasAddressButton.setOnCheckedChangeListener(null)
        holder.hasAddressButton.isChecked = item.checked == true
        holder.hasAddressButton.setOnCheckedChangeListener(ItemCheckedChangeListener(item))
        holder.noAddressButton.setOnClickListener(ShowHkAddressTipClickListener(context))
    }

    class HkAddressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val hasAddressButton: RadioButton = itemView.findViewById(R.id.rb_ipo_trade_protocol_has_hk_address)
        val noAddressButton: RadioButton = itemView.findViewById(R.id.rb_ipo_trade_protocol_has_not_hk_address)

    }
}
