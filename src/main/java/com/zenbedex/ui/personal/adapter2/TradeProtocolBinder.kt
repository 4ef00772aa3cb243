/*
 * Binds a ProtocolItem to a trade protocol row that shows its name and a colored status label. The
 * item also supplies the row's click handler.
 */
package com.zenbedex.ui.personal.adapter2

import androidx.recyclerview.widget.RecyclerView
import com.zenbedex.R
import com.zenbedex.ui.personal.viewmodel.ProtocolItem

class TradeProtocolBinder : me.drakeet.multitype.ItemViewBinder<ProtocolItem, TradeProtocolBinder.TradeProtocolViewHolder>() {

    override fun onCreateViewHolder(inflater: android.view.LayoutInflater, parent: android.view.ViewGroup): TradeProtocolViewHolder {
        val view = inflater.inflate(R.layout.item_base_data_trade_protocol, parent, false)
        return TradeProtocolViewHolder(view)
    }

    override fun onBindViewHolder(holder: TradeProtocolViewHolder, item: ProtocolItem) {
        holder.nameView.text = item.protocolName
        holder.statusView.text = item.protocolStatusName
        // item.status is passed to ContextCompat.getColor, so it must be a color resource ID
        // rather than a status code; an unknown ID throws.
        holder.statusView.setTextColor(androidx.core.content.ContextCompat.getColor(holder.itemView.context, item.status))

        // The handler is set on every bind so a recycled row takes the current item's handler, not
        // the previous one.
        holder.itemView.setOnClickListener(item.clickListener)
    }

    class TradeProtocolViewHolder(itemView: android.view.View) : RecyclerView.ViewHolder(itemView) {
        val nameView: android.widget.TextView = itemView.findViewById(R.id.tv_protocol_name)
        val statusView: android.widget.TextView = itemView.findViewById(R.id.tv_protocol_status)

    }

}
