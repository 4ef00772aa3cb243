/*
 * Runs after the user returns from the protocol signing page. If the presenter has a pending
 * operator and the returned protocol list is empty, it queries the trade protocol status again and
 * registers that subscription with the view. With no pending operator it does nothing.
 */
package com.zenbedex.ui.trade.presenter

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.ui.protocol.ProtocolListHolder
import io.reactivex.functions.Consumer

/**
 * 从交易协议签署页面回来后的处理。
 */
internal class ProtocolSignHandler constructor(private val presenter: TradeOrderPresenter) : Consumer<ProtocolListHolder> {
    override fun accept(t: ProtocolListHolder) {
        val pendingOperator = presenter.pendingOperator
        if (pendingOperator != null) {
            if (t.protocols.isEmpty()) {
                presenter.view.addDisposable(presenter.queryTradeProtocolStatus(pendingOperator))
            }
            LoggerFacade.info("come back from protocol sign activity, not sign protocol list size = ${t.protocols.size}")
        }

    }
}
