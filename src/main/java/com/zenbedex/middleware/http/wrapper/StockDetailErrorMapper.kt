/*
 * Turns an error into a stock detail DataPack holding ActionErrors error data and marked as not
 * cached, so StockDetailCachePredicate always keeps it.
 */
package com.zenbedex.middleware.http.wrapper

import com.zenbedex.http.model.Data
import com.zenbedex.http.model.DataPack
import com.zenbedex.http.model.market.StockDetailResp
import com.zenbedex.middleware.http.action.ActionErrors
import io.reactivex.functions.Function

internal object StockDetailErrorMapper : Function<Throwable, DataPack<Data<StockDetailResp>>> {

    override fun apply(it: Throwable): DataPack<Data<StockDetailResp>> {
        val data = ActionErrors.toErrorData<StockDetailResp>(it)
        return DataPack(false, data)
    }
}
