/*
 * Singleton error handler for the industry comparison request that logs the throwable and shows an
 * error message; unlike the finance handler, it does not touch any view.
 */
package com.zenbedex.ui.market.detail

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.helper.ErrorMessageHelper
import io.reactivex.functions.Consumer

internal object IndustryCompareErrorConsumer : Consumer<Throwable> {

    override fun accept(thrown: Throwable) {
        LoggerFacade.error("when requesting industry compare data, error = $thrown")

        ErrorMessageHelper.showThrowableError(thrown)
    }

}
