/*
 * Serializable payload naming a news item by id and source for a uin; if built without a uin, it
 * carries "0".
 */
package com.zenbedex.http.model.information

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CollectInfoQueryReq(@SerializedName("uin") var uin: String = "0",
                               @SerializedName("news_id") val newsId: String,
                               @SerializedName("source") val source: String) : Serializable
