/*
 * Binds a ToggleItemModel to a pair of agree and disagree boxes that act like radio buttons. The
 * box that is checked is disabled. The two click listeners then swap which box is checked and
 * update the model.
 */
package com.zenbedex.ui.trade.ipo2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.zenbedex.R
import com.zenbedex.ui.trade.viewmodel.ToggleItemModel
import me.drakeet.multitype.ItemViewBinder

class IpoThirdPartyProtocolAdapter : ItemViewBinder<ToggleItemModel, IpoThirdPartyProtocolAdapter.ThirdPartyViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ThirdPartyViewHolder {
        val view = inflater.inflate(R.layout.item_ipo_trade_protocol_third_party, parent, false)
        return ThirdPartyViewHolder(view)
    }

    override fun onBindViewHolder(holder: ThirdPartyViewHolder, item: ToggleItemModel) {
        holder.agreeCheckBox.apply {
            isChecked = item.checked ?: false
            // A checked box is locked, so a tap can only come from the unchecked box, and each tap
            // moves the choice to the other side.
            isEnabled = !isChecked
            setOnClickListener(AgreeThirdPartyClickListener(this, item, holder))
        }
        holder.disagreeCheckBox.apply {
            // checked true shows agree, false shows disagree, and null leaves both boxes unchecked
            // and both enabled so either can be tapped first.
            isChecked = item.checked?.let { !it } ?: false
            isEnabled = !isChecked
            setOnClickListener(DisagreeThirdPartyClickListener(this, item, holder))
        }
    }

    class ThirdPartyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val agreeCheckBox: CheckBox = itemView.findViewById(R.id.cb_ipo_trade_protocol_third_party_agree)
        val disagreeCheckBox: CheckBox = itemView.findViewById(R.id.cb_ipo_trade_protocol_third_party_disagree)
    }
}
