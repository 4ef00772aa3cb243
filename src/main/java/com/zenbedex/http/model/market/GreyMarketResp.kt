/*
 * Gson-mapped grey-market quote: last price and change ratio as non-null strings and an Int colour
 * code, read from short JSON keys.
 */
package com.zenbedex.http.model.market

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GreyMarketResp(
        /** 现价*/
        @SerializedName("1")
        val lastPrice: String,
        /** 涨跌幅*/
        @SerializedName("7")
        val changeRatio: String,
        /** 红: 2, 绿: 1, 无颜色: 0*/
        @SerializedName("ct")
        val colorType: Int
) : Serializable
