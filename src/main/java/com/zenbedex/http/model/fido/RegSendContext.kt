/*
 * Gson context model: RegOrAuthReceiveContext's fields plus opType.
 */
package com.zenbedex.http.model.fido

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * Gson skips Kotlin's null checks, so a missing key can still leave these non-null properties
 * null.
 */
data class RegSendContext(
    @SerializedName("transNo") val transNo:String,
    @SerializedName("userName") val userName:String,
    @SerializedName("appID") val appID:String,
    @SerializedName("transType") val transType:String,
    @SerializedName("authType") val authType:String,
    @SerializedName("opType") val opType:String,
    @SerializedName("devices") val devices:JsonElement
)
