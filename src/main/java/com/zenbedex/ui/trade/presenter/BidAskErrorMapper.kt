/*
 * Maps any Throwable to a Data<BidAskInfoResp>, the type BidAskInfoConsumer accepts, by delegating
 * to ActionErrors.toErrorData.
 */
package com.zenbedex.ui.trade.presenter

import com.zenbedex.http.model.Data
import com.zenbedex.http.model.trade.BidAskInfoResp
import com.zenbedex.middleware.http.action.ActionErrors

import io.reactivex.functions.Function

/**
 * Bid/Ask info error mapper.
 */
internal object BidAskErrorMapper : Function<Throwable, Data<BidAskInfoResp>> {

    /**
     * The object holds no state, so its single instance can be shared.
     */
    override fun apply(throwable: Throwable): Data<BidAskInfoResp> {
        return ActionErrors.toErrorData(throwable)
    }
}
