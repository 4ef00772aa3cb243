/*
 * Logs success once all merged spread requests of updateQuoteSpread have completed.
 */
package com.zenbedex.middleware.manager

import cn.belnorex.logger.LoggerFacade
import io.reactivex.functions.Action

internal object SpreadUpdateCompleteAction : Action {

    override fun run() {
        LoggerFacade.info("update quote spread is succeed")
    }
}
