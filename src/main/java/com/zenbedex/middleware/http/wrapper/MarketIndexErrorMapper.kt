/*
 * Turns an error into a market index DataPack built from ActionErrors error data, so the stream
 * emits an item instead of failing.
 */
package com.zenbedex.middleware.http.wrapper

import com.zenbedex.http.model.Data
import com.zenbedex.http.model.DataPack
import com.zenbedex.http.model.market.MarketIndexDetailResp
import com.zenbedex.middleware.http.action.ActionErrors
import io.reactivex.functions.Function

internal object MarketIndexErrorMapper : Function<Throwable, DataPack<Data<MarketIndexDetailResp>>> {

    override fun apply(
        it: Throwable
    ): DataPack<Data<MarketIndexDetailResp>> {
        // The pack is flagged as not from the cache, so MarketIndexCachePredicate always lets it
        // through.
        return DataPack(false, ActionErrors.toErrorData<MarketIndexDetailResp>(it))
    }
}
