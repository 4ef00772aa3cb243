/*
 * Failure callback of the option type request: it logs the throwable, then shows the error state
 * on the presenter's lateinit view, which attach must already have set.
 */
package com.zenbedex.ui.market.finance

import cn.belnorex.logger.LoggerFacade
import io.reactivex.functions.Consumer

internal class OptionTypeErrorConsumer(private val presenter: OptionTypePresenter) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        LoggerFacade.error("request option type list error: $t")
        presenter.view.showError()
    }
}
