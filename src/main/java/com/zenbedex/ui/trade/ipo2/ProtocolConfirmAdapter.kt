/*
 * Binds the protocol confirmation row. Two checkboxes carry the order's `checked` and `enabled`
 * flags, and the tip controls only change how the row looks. The check listeners update the
 * OrderSwitchState and call `onDone` on its model.
 */
package com.zenbedex.ui.trade.ipo2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenbedex.R
import com.zenbedex.ui.trade.viewmodel.OrderSwitchState
import me.drakeet.multitype.ItemViewBinder

class ProtocolConfirmAdapter : ItemViewBinder<OrderSwitchState, ProtocolConfirmAdapter.ProtocolConfirmHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ProtocolConfirmHolder {
        val view = inflater.inflate(R.layout.item_ipo_trade_protocol_confirm, parent, false)
        return ProtocolConfirmHolder(view)
    }

    override fun onBindViewHolder(holder: ProtocolConfirmHolder, item: OrderSwitchState) {
        holder.termsBox.run {
            // The boxes are set from the stored flags, because the listeners toggle those flags
            // rather than reading the button.
            isChecked = item.checked
            setOnCheckedChangeListener(TermsCheckListener(item))
        }
        holder.fileContentBox.run {
            isChecked = item.enabled
            setOnCheckedChangeListener(FileContentCheckListener(item))
        }
        // The tip box only shows or hides the tip text and writes nothing to the item.
        holder.tipBox.setOnCheckedChangeListener(TermsVisibilityListener(holder))
        holder.tipLayout.setOnClickListener(RadioToggleClickListener(holder))
    }

    /**
     * Caches the row's checkboxes, the tip layout and the tip text, which the bind step and the
     * tip listeners use.
     */
    class ProtocolConfirmHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val termsBox: CheckBox = itemView.findViewById(R.id.cb_ipo_trade_protocol_confirm_terms)
        val fileContentBox: CheckBox = itemView.findViewById(R.id.cb_ipo_trade_protocol_confirm_file_content)
        val tipLayout: View = itemView.findViewById(R.id.ll_trade_tip)
        val tipBox: CheckBox = itemView.findViewById(R.id.cb_trade_tip)
        val tipContent: TextView = itemView.findViewById(R.id.tv_trade_tip_content)
    }
}
