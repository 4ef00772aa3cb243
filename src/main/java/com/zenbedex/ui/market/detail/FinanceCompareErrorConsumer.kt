/*
 * Error handler for the finance comparison request: it switches the host frame to its empty
 * result, logs the throwable, then shows an error message to the user.
 */
package com.zenbedex.ui.market.detail

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.helper.ErrorMessageHelper
import io.reactivex.functions.Consumer

internal class FinanceCompareErrorConsumer(private val host: FinanceHKFrame) : Consumer<Throwable> {

    override fun accept(thrown: Throwable) {
        host.showEmptyResult()

        LoggerFacade.error("when requesting finance compare data, error = $thrown")

        ErrorMessageHelper.showThrowableError(thrown)
    }

}
