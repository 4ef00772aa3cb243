/*
 * Fluent builder for a stock-quotes query covering market code, stock code, stock type, K-line
 * count and chart tab index. Each setter writes one string through the inherited setParam under a
 * fixed key and returns the same instance, so calls chain in any order.
 */
package com.zenbedex.http.model.market

import com.zenbedex.http.model.BaseQueryRequest

class StockQuotesReq : BaseQueryRequest() {

    fun setMarketCode(marketCode: String): StockQuotesReq {
        setParam(QUERY_KEY_MARKET_CODE, marketCode)
        return this
    }

    fun setStockCode(stockCode: String): StockQuotesReq {
        setParam(QUERY_KEY_STOCK_CODE, stockCode)
        return this
    }

    fun setStockType(stockType: String): StockQuotesReq {
        setParam(QUERY_KEY_STOCK_TYPE, stockType)
        return this
    }

    /**
     * The count is passed as text, so a caller wanting 60 lines passes "60".
     */
    fun setKLineNum(kLineNum: String): StockQuotesReq {
        setParam(QUERY_KEY_K_LINE_NUM, kLineNum)
        return this
    }

    fun setGraphTabIndex(tabIndex: String): StockQuotesReq {
        setParam(QUERY_KEY_GRAPH_TAB_INDEX, tabIndex)
        return this
    }

    companion object {
        private const val QUERY_KEY_MARKET_CODE = "marketcode"
        private const val QUERY_KEY_STOCK_CODE = "stockcode"
        private const val QUERY_KEY_STOCK_TYPE = "stock_type"
        private const val QUERY_KEY_K_LINE_NUM = "klinenum"
        private const val QUERY_KEY_GRAPH_TAB_INDEX = "graph_tab_index"
    }
}
