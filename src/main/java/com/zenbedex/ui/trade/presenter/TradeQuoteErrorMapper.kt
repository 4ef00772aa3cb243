/*
 * Maps any Throwable to a Data<TradeQuoteResp>, the type TradeQuoteConsumer accepts, through
 * ActionErrors.toErrorData.
 */
package com.zenbedex.ui.trade.presenter

import com.zenbedex.http.model.Data
import com.zenbedex.http.model.market.TradeQuoteResp
import com.zenbedex.middleware.http.action.ActionErrors

import io.reactivex.functions.Function

/**
 * Trade quote error mapper.
 */
internal object TradeQuoteErrorMapper : Function<Throwable, Data<TradeQuoteResp>> {

    /**
     * The object holds no state, so one instance can be shared.
     */
    override fun apply(e: Throwable): Data<TradeQuoteResp> {
        return ActionErrors.toErrorData(e)
    }
}
