/*
 * Gson context model sharing RegOrAuthReceiveContext's keys, but with no devices and authType as a
 * JSON array of strings.
 */
package com.zenbedex.http.model.fido

import com.google.gson.annotations.SerializedName

data class RegOrAuthSendContext(
    @SerializedName("transNo") val transNo:String,
    @SerializedName("userName") val userName:String,
    @SerializedName("appID") val appID:String,
    @SerializedName("transType") val transType:String,
    @SerializedName("authType") val authType: List<String>
)
