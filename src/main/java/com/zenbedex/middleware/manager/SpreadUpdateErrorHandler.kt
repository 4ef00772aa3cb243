/*
 * Error consumer for the updateQuoteSpread subscription, which only logs the failure it receives.
 */
package com.zenbedex.middleware.manager

import cn.belnorex.logger.LoggerFacade
import io.reactivex.functions.Consumer

internal object SpreadUpdateErrorHandler : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        LoggerFacade.error("fail to update quote spread, error = $t")
    }
}
