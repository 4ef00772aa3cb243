/*
 * Holds an authentication transaction's fields for Gson, keyed by the JSON names. authType carries
 * several values, and devices stays an untyped JsonElement, so any JSON shape is accepted.
 */
package com.zenbedex.http.model.fido

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class AuthReceiveContext(
    @SerializedName("transNo")
    val transNo: String,
    @SerializedName("userName")
    val userName: String,
    @SerializedName("appID")
    val appID: String,
    @SerializedName("transType")
    val transType: String,
    @SerializedName("authType")
    val authType: List<String>,
    @SerializedName("devices")
    val devices: JsonElement
)
