/*
 * Receives the mapped protocol rows, logs success and posts a ProtocolListUpdater to the base-data
 * RecyclerView. The item list is then rewritten from that view's message queue, not inside the
 * stream callback.
 */
package com.zenbedex.ui.personal.profile

import androidx.recyclerview.widget.RecyclerView
import cn.belnorex.logger.LoggerFacade
import com.zenbedex.R
import com.zenbedex.ui.personal.viewmodel.ProtocolItem
import io.reactivex.functions.Consumer

internal class ProtocolListConsumer(val activity: PersonalBaseDataActivity) : Consumer<List<ProtocolItem>> {

    override fun accept(protocolItems: List<ProtocolItem>) {
        LoggerFacade.info("personal base data activity query protocol data succeed")
        activity.findViewById<RecyclerView>(R.id.rcv_base_data)
            .post(ProtocolListUpdater(this, protocolItems))
    }
}
