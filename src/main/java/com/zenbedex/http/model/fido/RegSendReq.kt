/*
 * Gson request model pairing uin and uafResponse strings with a RegSendContext under key context.
 */
package com.zenbedex.http.model.fido

import com.google.gson.annotations.SerializedName

data class RegSendReq(
    @SerializedName("uin") val uin:String,
    @SerializedName("uafResponse") val uafResponse:String,
    @SerializedName("context") val regSendContext: RegSendContext
)
