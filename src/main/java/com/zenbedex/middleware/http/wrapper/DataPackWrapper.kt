/*
 * Wraps a market index detail response in a DataPack together with a flag saying whether the
 * response came from the cache, for use as an RxJava map step.
 */
package com.zenbedex.middleware.http.wrapper

import com.zenbedex.http.model.Data
import com.zenbedex.http.model.DataPack
import com.zenbedex.http.model.market.MarketIndexDetailResp
import io.reactivex.functions.Function

internal class DataPackWrapper(private val fromCache: Boolean) :
    Function<Data<MarketIndexDetailResp>, DataPack<Data<MarketIndexDetailResp>>> {

    override fun apply(
        it: Data<MarketIndexDetailResp>
    ): DataPack<Data<MarketIndexDetailResp>> {
        // The flag is fixed at construction, so one instance tags every item it maps the same way.
        return DataPack(fromCache, it)
    }
}
