/*
 * Fluent query builder that stores market and stock codes under the marketcode and stockcode keys
 * through the inherited setParam, returning this for chaining.
 */
package com.zenbedex.http.model.market

import com.zenbedex.http.model.BaseQueryRequest

class StockCommonReq : BaseQueryRequest() {

    fun setMarketCode(marketCode: String): StockCommonReq {
        setParam(MARKET_CODE, marketCode)
        return this
    }

    fun setStockCode(stockCode: String): StockCommonReq {
        setParam(STOCK_CODE, stockCode)
        return this
    }

    companion object {
        private const val MARKET_CODE = "marketcode"
        private const val STOCK_CODE = "stockcode"
    }
}
