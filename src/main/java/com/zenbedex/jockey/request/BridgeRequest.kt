package com.zenbedex.jockey.request

import com.zenbedex.middleware.model.JsonSerializable

/**
 * Jockey 桥内部使用的请求参数
 **/
internal class BridgeRequest(
    val id: String,
    val url: String,
    val method: String,
    val timeout: Long,
    val params: String?,
    val headerMap: Map<String, String>?
) : JsonSerializable
