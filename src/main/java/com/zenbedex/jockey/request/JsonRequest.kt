package com.zenbedex.jockey.request

import com.google.gson.annotations.SerializedName
import com.zenbedex.middleware.model.JsonSerializable

/**
 * Jockey JSON 请求参数
 **/
internal class JsonRequest : JsonSerializable {

    /**
     * 请求id
     */
    @SerializedName("id")
    var id: String? = null

    /**
     * 请求 url
     */
    @SerializedName("url")
    var url: String? = null

    /**
     * 请求 method
     */
    @SerializedName("method")
    var method: String? = null

    /**
     * 超时时间
     */
    @SerializedName("timeout")
    var timeout: Long? = null

    /**
     * 请求参数
     */
    @SerializedName("params")
    var params: String? = null

    /**
     * 请求头
     */
    @SerializedName("headers")
    var headerMap: Map<String, String>? = null

}
