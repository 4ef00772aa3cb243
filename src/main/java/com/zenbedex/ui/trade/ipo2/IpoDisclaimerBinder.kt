/*
 * Binds a tip model into a disclaimer row whose text can be collapsed by a checkbox. Each bind
 * sets the tip text and attaches a checked-change listener that hides the text while the box is
 * checked. It also attaches a click listener on the container that flips the checkbox. A tap on
 * either the box or the container therefore ends in the same visibility change.
 */
package com.zenbedex.ui.trade.ipo2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenbedex.R
import com.zenbedex.ui.trade.viewmodel.TipModel
import me.drakeet.multitype.ItemViewBinder

class IpoDisclaimerBinder :
    ItemViewBinder<TipModel, IpoDisclaimerBinder.DisclaimerViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): DisclaimerViewHolder {
        val itemView = inflater.inflate(R.layout.item_ipo_trade_disclaimer, parent, false)
        return DisclaimerViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: DisclaimerViewHolder, item: TipModel) {
        holder.contentView.text = item.tipContent
        // Only the listeners are replaced on each bind; the checked state and the text visibility
        // are not touched here.
        holder.checkBox.setOnCheckedChangeListener(DisclaimerCheckedListener(holder))
        holder.container.setOnClickListener(DisclaimerClickListener(holder))
    }

    class DisclaimerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: View = itemView.findViewById(R.id.ll_trade_tip)
        val checkBox: CheckBox = itemView.findViewById(R.id.cb_trade_tip)
        val contentView: TextView = itemView.findViewById(R.id.tv_trade_tip_content)
    }
}
