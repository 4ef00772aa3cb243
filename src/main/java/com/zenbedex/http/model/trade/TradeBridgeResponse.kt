/*
 * Gson wrapper that keeps data as a raw JsonElement for callers to parse later.
 */
package com.zenbedex.http.model.trade

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

class TradeBridgeResponse(
    @SerializedName("code")
    val code: Int? = null,
    @SerializedName("data")
    val data: JsonElement?,
    @SerializedName("msg")
    val msg: String? = null,
) {
    fun isSuccess(): Boolean {
        // A missing code counts as failure, and only 0 succeeds.
        return null != code && 0 == code
    }
}
