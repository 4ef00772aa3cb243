/*
 * Error end of the cancel chain: logs the failure and passes it to the view's showCancelError.
 */
package com.zenbedex.ui.personal.presenter

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.middleware.http.action.ActionException
import io.reactivex.functions.Consumer

internal class StreamCancelErrorConsumer(private val presenter: StreamRecordPresenter) : Consumer<Throwable> {

    override fun accept(e: Throwable) {

        if (e is ActionException) {
            LoggerFacade.error("submit stream cancel failed, errorCode = ${e.code}, errorMsg = ${e.message}")

            // An ActionException is rebuilt from its code and message before it is shown; other
            // throwables are passed as they are.
            presenter.view.showCancelError(ActionException(e.code, e.message))
        } else {
            LoggerFacade.error("submit stream cancel failed, throwable is $e")

            val view = presenter.view
            view.showCancelError(e)
        }
    }
}
