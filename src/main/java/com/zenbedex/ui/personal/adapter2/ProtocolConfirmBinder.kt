/*
 * Binds a ProtocolCheckState to a row whose agree and disagree checkboxes exclude each other. On
 * each bind the old listeners are removed before the boxes are set. Restoring the stored state on
 * a recycled row therefore fires neither AgreeCheckedListener nor DisagreeCheckedListener for the
 * previous item. New listeners bound to the current item and holder are then attached.
 */
package com.zenbedex.ui.personal.adapter2

import androidx.recyclerview.widget.RecyclerView
import com.zenbedex.R
import com.zenbedex.ui.personal.viewmodel.ProtocolCheckState

class ProtocolConfirmBinder : me.drakeet.multitype.ItemViewBinder<ProtocolCheckState, ProtocolConfirmBinder.ProtocolConfirmViewHolder>() {

    override fun onCreateViewHolder(inflater: android.view.LayoutInflater, parent: android.view.ViewGroup): ProtocolConfirmViewHolder {
        val view = inflater.inflate(R.layout.item_streaming_protocol_confirm, parent, false)
        return ProtocolConfirmViewHolder(view)
    }

    override fun onBindViewHolder(holder: ProtocolConfirmViewHolder, item: ProtocolCheckState) {
        // These are cleared first because setting isChecked below would otherwise call the
        // listeners left from the row's previous item, which would write into that item's state
        // and notify its listener.
        holder.agreeBox.setOnCheckedChangeListener(null)
        holder.disagreeBox.setOnCheckedChangeListener(null)
        holder.agreeBox.isChecked = item.isChecked
        holder.agreeBox.setOnCheckedChangeListener(AgreeCheckedListener(item, holder))

        // The state records agreement only, so a bind leaves disagree unchecked, as on a new screen.
        holder.disagreeBox.isChecked = false
        holder.disagreeBox.setOnCheckedChangeListener(DisagreeCheckedListener(item, holder))
    }

    class ProtocolConfirmViewHolder(itemView: android.view.View) : RecyclerView.ViewHolder(itemView) {
        val agreeBox: android.widget.CheckBox = itemView.findViewById(R.id.cb_streaming_protocol_agree_terms)
        val disagreeBox: android.widget.CheckBox = itemView.findViewById(R.id.cb_streaming_protocol_disagree_terms)
    }
}
