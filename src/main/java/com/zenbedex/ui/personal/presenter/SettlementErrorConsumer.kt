/*
 * Error end of StreamRecordPresenter's record query: logs the throwable and passes it unchanged to
 * the view's showLoadError.
 */
package com.zenbedex.ui.personal.presenter

import cn.belnorex.logger.LoggerFacade
import io.reactivex.functions.Consumer

internal class SettlementErrorConsumer(private val presenter: StreamRecordPresenter) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        LoggerFacade.error("get hk settlement accounts failed, throwable is $throwable")

        val view = presenter.view
        view.showLoadError(throwable)
    }
}
