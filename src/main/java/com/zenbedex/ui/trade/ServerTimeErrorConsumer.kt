/*
 * When fetching server time fails, this logs the message and queries history for the request type
 * without a date.
 */
package com.zenbedex.ui.trade

import cn.belnorex.logger.LoggerFacade
import io.reactivex.functions.Consumer

internal class ServerTimeErrorConsumer(private val activity: OrderNewHistoryActivity, private val requestType: Int) : Consumer<Throwable> {

    @Throws(Exception::class)
    override fun accept(throwable: Throwable) {
        LoggerFacade.error("get server time is failed, error = " + throwable.message)
        activity.queryHistory(requestType)
    }
}
