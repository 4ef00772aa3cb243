/*
 * Pairs a uin string with a RegDeleteContext, which Gson nests under the JSON key context.
 */
package com.zenbedex.http.model.fido

import com.google.gson.annotations.SerializedName

data class RegDeleteReq(
    @SerializedName("uin")
    val uin: String,
    @SerializedName("context")
    val regDeleteContext: RegDeleteContext
)
