/*
 * Fluent builder for a market-quotes query. Each setter stores one string under a fixed parameter
 * key through the inherited setParam and returns the same request, so calls chain.
 */
package com.zenbedex.http.model.market

import com.zenbedex.http.model.BaseQueryRequest

class MarketQuotesReq : BaseQueryRequest() {

    fun setMarketId(marketId: String): MarketQuotesReq {
        setParam(QUERY_KEY_MARKET_ID, marketId)
        return this
    }

    fun setIndex(index: String): MarketQuotesReq {
        setParam(QUERY_KEY_INDEX, index)
        return this
    }

    fun setHsType(hsType: String): MarketQuotesReq {
        setParam(QUERY_KEY_HS_TYPE, hsType)
        return this
    }

    companion object {
        private const val QUERY_KEY_MARKET_ID = "marketid"
        private const val QUERY_KEY_INDEX = "index"
        private const val QUERY_KEY_HS_TYPE = "hs_type"
    }
}
