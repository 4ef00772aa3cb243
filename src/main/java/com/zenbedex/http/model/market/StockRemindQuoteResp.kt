/*
 * Gson-mapped quote row for a stock reminder, read from numeric JSON keys: code, name, market,
 * type, last price, previous close, and change value and ratio. Every value is a nullable string
 * except colorType, which is a nullable Int.
 */
package com.zenbedex.http.model.market

import com.google.gson.annotations.SerializedName

class StockRemindQuoteResp(
        /** 股票代码 */
        @SerializedName("0")
        val stockCode: String?,
        /** 最新成交价 */
        @SerializedName("1")
        val lastPrice: String?,
        /** 昨收 */
        @SerializedName("2")
        val prevClosePrice: String?,
        /** 涨跌价 */
        @SerializedName("6")
        val changeValue: String?,
        /** 涨跌幅 */
        @SerializedName("7")
        val changeRatio: String?,
        /** 市场代码，如: 1表示深圳，2表示上海 */
        @SerializedName("100")
        val marketCode: String?,
        /** 股票名称 */
        @SerializedName("101")
        val stockName: String?,
        /** 股类型,
         * 如: 25->基金, 71->ETF */
        @SerializedName("109")
        val stockType: String?,
        /** 0=平,1=绿,2=红 */
        @SerializedName("ct")
        val colorType: Int?
)
