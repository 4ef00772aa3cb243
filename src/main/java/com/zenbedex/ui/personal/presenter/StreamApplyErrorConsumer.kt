/*
 * Error end of StreamApplyPresenter's submit chain: logs the failure, with code and message when
 * it is an ActionException, then passes the throwable unchanged to the view's showError.
 */
package com.zenbedex.ui.personal.presenter

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.middleware.http.action.ActionException
import io.reactivex.functions.Consumer

internal class StreamApplyErrorConsumer(private val presenter: StreamApplyPresenter) : Consumer<Throwable> {

    override fun accept(e: Throwable) {

        if (e is ActionException) {
            LoggerFacade.error("submit stream apply failed, errorCode = ${e.code}, errorMsg = ${e.message}")
        } else {
            LoggerFacade.error("submit stream apply failed, throwable is $e")
        }

        val view = presenter.view
        view.showError(e)
    }
}
