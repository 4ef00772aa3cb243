/*
 * Keeps stock detail packs that came from the network, and keeps cached ones only when the
 * response carries an entity.
 */
package com.zenbedex.middleware.http.wrapper

import com.zenbedex.http.model.Data
import com.zenbedex.http.model.DataPack
import com.zenbedex.http.model.market.StockDetailResp
import io.reactivex.functions.Predicate

internal object StockDetailCachePredicate :
    Predicate<DataPack<Data<StockDetailResp>>> {
    override fun test(it: DataPack<Data<StockDetailResp>>): Boolean {
        return !it.isGetFromCache || it.resp.hasEntity()
    }
}
