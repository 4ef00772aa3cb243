/*
 * Shows a ProtocolLink's document in a JockeyWebView row. The URL is loaded on bind, and an empty
 * URL is logged as an error instead of loaded.
 */
package com.zenbedex.ui.personal.adapter2

import androidx.recyclerview.widget.RecyclerView
import com.zenbedex.R
import com.zenbedex.ui.personal.viewmodel.ProtocolLink
import com.zenbedex.widget.TouchInterceptListener

class ProtocolReadBinder : me.drakeet.multitype.ItemViewBinder<ProtocolLink, ProtocolReadBinder.ProtocolReadViewHolder>() {


    override fun onCreateViewHolder(inflater: android.view.LayoutInflater, parent: android.view.ViewGroup): ProtocolReadViewHolder {
        val view = inflater.inflate(R.layout.item_streaming_protocol_read, parent, false)
        return ProtocolReadViewHolder(view)
    }

    override fun onBindViewHolder(holder: ProtocolReadViewHolder, item: ProtocolLink) {
        // An empty URL loads nothing, so a recycled web view keeps whatever page it showed before.
        if (item.url.isNotEmpty()) {
            cn.belnorex.logger.LoggerFacade.info("start to load streaming application protocol, url = ${item.url}")
            holder.webView.loadUrl(item.url)
        } else {
            cn.belnorex.logger.LoggerFacade.error("streaming application protocol, url is empty: ${item.url.isEmpty()}")
        }
        // A new TouchInterceptListener is attached on each bind, replacing the one already on a
        // recycled view.
        holder.webView.setOnTouchListener(TouchInterceptListener())
    }

    class ProtocolReadViewHolder(itemView: android.view.View) : RecyclerView.ViewHolder(itemView) {
        val webView: com.zenbedex.jockey.JockeyWebView = itemView.findViewById(R.id.pdf_streaming_protocol_read)
    }

}
