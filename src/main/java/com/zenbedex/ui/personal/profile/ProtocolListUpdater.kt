package com.zenbedex.ui.personal.profile

import com.zenbedex.ui.personal.viewmodel.ProtocolItem

internal class ProtocolListUpdater(private val parent: ProtocolListConsumer, private val models: List<ProtocolItem>) : Runnable {

    override fun run() {
        // The header and every old ProtocolItem are removed before re-adding, so repeated updates
        // never duplicate rows. The protocol section always ends up last in dataList.
        parent.activity
            .run {
                dataList.remove(protocolHeader)
                dataList.removeAll(dataList.filterIsInstance<ProtocolItem>())
                dataList.add(protocolHeader)
                dataList.addAll(models)
                adapter.refresh()
            }
    }
}
