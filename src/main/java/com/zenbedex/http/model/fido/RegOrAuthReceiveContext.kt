/*
 * Gson model of a context whose JSON keys map directly onto its properties.
 */
package com.zenbedex.http.model.fido

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class RegOrAuthReceiveContext(
    @SerializedName("transNo") val transNo:String,
    @SerializedName("userName") val userName:String,
    @SerializedName("appID") val appID:String,
    @SerializedName("transType") val transType:String,
    @SerializedName("authType") val authType:String,
    @SerializedName("devices") val devices:JsonElement
)
