/*
 * Error path of the quote request: logs the throwable, then calls onQuoteFailed as a non-success
 * response does, so no push subscription starts.
 */
package com.zenbedex.ui.remind

import cn.belnorex.logger.LoggerFacade
import io.reactivex.functions.Consumer

internal class StockInfoErrorCallback(private val presenter: StockRemindPresenter) : Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(throwable: Throwable) {
        LoggerFacade.error("remind request stockInfo fail,throwable = %s", throwable)
        presenter.view.onQuoteFailed()
    }

}
