package com.zenbedex.ui.personal.profile

import com.zenbedex.ui.personal.viewmodel.ProtocolItem
import com.zenbedex.ui.protocol.ProtocolModel
import io.reactivex.functions.Function

internal class ProtocolModelMapper(private val activity: PersonalBaseDataActivity) :
    Function<List<ProtocolModel>, List<ProtocolItem>> {

    /**
     * run puts the activity in scope so buildProtocolItem resolves against it. The order of the input
     * list is kept.
     */
    override fun apply(protocolModelList: List<ProtocolModel>): List<ProtocolItem> = activity
        .run {
            protocolModelList.map { buildProtocolItem(it) }
        }
}
