/*
 * Pairs a uafResponse string with a RegOrAuthSendContext, which Gson writes under the key context.
 */
package com.zenbedex.http.model.fido

import com.google.gson.annotations.SerializedName

data class AuthSendReq(
    @SerializedName("uafResponse")
    val uafResponse: String,
    @SerializedName("context")
    val authSendContext: RegOrAuthSendContext,
)
