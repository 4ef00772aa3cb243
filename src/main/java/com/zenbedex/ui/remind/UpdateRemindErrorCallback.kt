/*
 * Error path of the save request: logs the throwable and calls showToast; the throwable itself
 * never reaches the view.
 */
package com.zenbedex.ui.remind

import cn.belnorex.logger.LoggerFacade
import io.reactivex.functions.Consumer

internal class UpdateRemindErrorCallback(private val presenter: StockRemindPresenter) : Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(throwable: Throwable) {
        LoggerFacade.error("update stock remind fail,throwable = %s", throwable)
        presenter.view.showToast("")
    }

}
