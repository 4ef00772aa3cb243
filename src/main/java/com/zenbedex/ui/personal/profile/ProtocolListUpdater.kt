package com.zenbedex.ui.personal.profile

import com.zenbedex.ui.personal.viewmodel.ProtocolItem

internal class ProtocolListUpdater(private val parent: ProtocolListConsumer, private val models: List<ProtocolItem>) : Runnable {

    override fun run() {
        // The header and every old ProtocolItem are removed before re-adding, so repeated updates
        // never duplicate rows. The protocol section always ends up last in items.
        parent.activity
            .run {
                items.remove(tradeProtocolTitleViewModel)
                items.removeAll(items.filterIsInstance<ProtocolItem>())
                items.add(tradeProtocolTitleViewModel)
                items.addAll(models)
                multiTypeAdapter.notifyDataSetChanged()
            }
    }
}
