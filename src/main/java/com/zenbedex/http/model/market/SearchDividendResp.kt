/*
 * Dividend search result nested as response, then docs; neither level has a SerializedName, so
 * Gson matches them by property name. Each doc describes one dividend event of a security, with
 * text in simplified Chinese, traditional Chinese and English, ex-date and pay date, market and
 * stock codes, and listing state.
 */
package com.zenbedex.http.model.market

import com.google.gson.annotations.SerializedName

class SearchDividendResp(
    val response: ResponseBean?
) {
    /**
     * Holds the list of dividend documents; it is null when the payload has no docs array.
     */
    class ResponseBean(
            val docs: List<DocsBean>?
    )

    /**
     * One dividend record in which every field is nullable, so a missing JSON key leaves it null.
     * ListedState has no SerializedName, so it binds only to a JSON key spelled exactly
     * ListedState.
     */
    class DocsBean(
            /** 简体*/
            @SerializedName("CNParticular")
            val particularCH: String?,
            @SerializedName("CNEvent")
            val eventCH: String?,
            /** 除权除息日*/
            @SerializedName("ExDate")
            val exDate: String?,
            @SerializedName("PayDate")
            val payDate: String?,
            /** 上市市场*/
            @SerializedName("SecuMarket")
            val marketCode: String?,
            @SerializedName("third_class")
            val stockType: String?,
            /** 股票代码*/
            @SerializedName("SecuCode")
            val stockCode: String?,
            /** 股票中文名*/
            @SerializedName("Name")
            val chineseName: String?,
            @SerializedName("ChiEvent")
            val chiEvent: String?,
            /** 股票英文缩写*/
            @SerializedName("TrdChnName")
            val chiName: String?,
            /** 繁体*/
            @SerializedName("ChiParticular")
            val chiParticular: String?,
            @SerializedName("EngEvent")
            val enEvent: String?,
            @SerializedName("EngName")
            val enName: String?,
            @SerializedName("EngParticular")
            val enParticular: String?,
            /** "W" -- 只注册 "L" -- 上市"*/
            val ListedState: String?
    )

}
