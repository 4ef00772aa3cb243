package com.zenbedex.jockey.response

import com.zenbedex.middleware.model.JsonSerializable

/**
 * Jockey JSON 响应参数
 **/
internal class BridgeResponse(
    val id: String,
    val code: Int,
    val msg: String,
    val resp: String
) : JsonSerializable
