/*
 * Filters market index packs: network results always pass, while a cached result passes only if
 * its response has an entity, so an empty cache hit is dropped.
 */
package com.zenbedex.middleware.http.wrapper

import com.zenbedex.http.model.Data
import com.zenbedex.http.model.DataPack
import com.zenbedex.http.model.market.MarketIndexDetailResp
import io.reactivex.functions.Predicate

internal object MarketIndexCachePredicate :
    Predicate<DataPack<Data<MarketIndexDetailResp>>> {
    override fun test(it: DataPack<Data<MarketIndexDetailResp>>): Boolean {
        return !it.isGetFromCache || it.resp.hasEntity()
    }
}
