/*
 * Error path of the reminder query: a thrown error calls the same onRemindQueryFailed as a
 * non-success response, then logs the throwable.
 */
package com.zenbedex.ui.remind

import cn.belnorex.logger.LoggerFacade
import io.reactivex.functions.Consumer

internal class QueryRemindErrorCallback(private val presenter: StockRemindPresenter) : Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(throwable: Throwable) {
        presenter.view.onRemindQueryFailed()
        LoggerFacade.error("query stock remind fail,throwable = %s", throwable)
    }

}
