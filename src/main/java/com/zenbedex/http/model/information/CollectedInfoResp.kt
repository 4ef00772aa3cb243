/*
 * Models a paged response of collected items for Gson: list holds one InfoModel per item, and next
 * is kept as the raw string received.
 */
package com.zenbedex.http.model.information

import com.google.gson.annotations.SerializedName

data class CollectedInfoResp(@SerializedName("list") val list: List<InfoModel>,
                             @SerializedName("next") val next: String) {
    /**
     * Several Kotlin names differ from their JSON keys (url to contentUrl, raw_symbol to
     * stockCode, market to marketCode), so renaming a property leaves parsing intact only if its
     * annotation stays.
     */
    data class InfoModel(@SerializedName("news_id")
                         val newsId: String,
                         @SerializedName("source")
                         val source: String,
                         @SerializedName("collected_time")
                         val collectedTime: Long,
                         @SerializedName("url")
                         val contentUrl: String,
                         @SerializedName("thumbnail")
                         val thumbnail: String,
                         @SerializedName("raw_symbol")
                         val stockCode: String,
                         @SerializedName("market")
                         val marketCode: String,
                         @SerializedName("title")
                         val title: String)
}
