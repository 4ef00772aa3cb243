/*
 * RxJava mapping function that wraps each stock-detail Data in a DataPack, paired with the
 * isFromCache flag fixed at construction.
 */
package com.zenbedex.middleware.http.wrapper

import com.zenbedex.http.model.Data
import com.zenbedex.http.model.DataPack
import com.zenbedex.http.model.market.StockDetailResp
import io.reactivex.functions.Function

internal class CacheFlagDataPackMapper(private val isFromCache: Boolean) : Function<Data<StockDetailResp>, DataPack<Data<StockDetailResp>>> {

    override fun apply(t: Data<StockDetailResp>): DataPack<Data<StockDetailResp>> = DataPack(isFromCache, t)

}
