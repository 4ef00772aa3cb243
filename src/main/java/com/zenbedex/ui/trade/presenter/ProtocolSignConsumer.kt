/*
 * When the user returns from the protocol-signing screen and no unsigned protocols are left, asks
 * the host presenter to query new IPOs again; it logs the remaining count either way.
 */
package com.zenbedex.ui.trade.presenter

import cn.belnorex.logger.LoggerFacade

import com.zenbedex.ui.protocol.NotSignProtocolList

import io.reactivex.functions.Consumer

/**
 * 协议签署回调处理器：从协议签署页面返回后，若已无未签署的协议则重新查询新股
 */
class ProtocolSignConsumer(private val host: IpoSubscribePresenter) : Consumer<NotSignProtocolList> {
    override fun accept(protocolList: NotSignProtocolList) {
        if (protocolList.protocols.isEmpty()) {
            host.queryNewIpo(true)
        }
        LoggerFacade.info("ipo trade come back from protocol sign activity, not sign protocol list size = ${protocolList
                .protocols.size}")
    }
}
