/*
 * Shows a protocol document inside a list row. The web view loads protocolUrl on every bind, and a
 * text link opens onlineProtocolUrl through OnlineProtocolClickListener.
 */
package com.zenbedex.ui.trade.ipo2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.belnorex.logger.LoggerFacade
import com.zenbedex.R
import com.zenbedex.jockey.JockeyWebView
import com.zenbedex.ui.trade.viewmodel.ProtocolInfo
import com.zenbedex.widget.TouchInterceptListener
import me.drakeet.multitype.ItemViewBinder

class IpoProtocolReadAdapter : ItemViewBinder<ProtocolInfo, IpoProtocolReadAdapter.ProtocolReadViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ProtocolReadViewHolder {
        val view = inflater.inflate(R.layout.item_ipo_trade_protocol_read, parent, false)
        return ProtocolReadViewHolder(view)
    }

    override fun onBindViewHolder(holder: ProtocolReadViewHolder, item: ProtocolInfo) {
        val context = holder.itemView.context

        // The load runs on every bind, so a recycled row reloads the page even when the URL has
        // not changed.
        holder.protocolWebView.loadUrl(item.protocolUrl)
        // The touch listener is set again on each bind and replaces any listener left on this
        // recycled web view.
        holder.protocolWebView.setOnTouchListener(TouchInterceptListener())
        LoggerFacade.info("load ipo trade protocol, url = ${item.protocolUrl}")

        // The listener captures this bind's item, so the link always follows the row's current
        // protocol.
        holder.onlineProtocolText.setOnClickListener(OnlineProtocolClickListener(item, context))
    }

    class ProtocolReadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val protocolWebView: JockeyWebView = itemView.findViewById(R.id.jwv_ipo_protocol_read)
        val onlineProtocolText: TextView = itemView.findViewById(R.id.tv_online_protocol)
    }
}
