/*
 * Gson target with nullable fields throughout. Here uafRequest is an untyped JsonElement, unlike
 * the String in AuthReceiveResp, so any JSON value fits.
 */
package com.zenbedex.http.model.fido

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class CheckNetSupportFidoResp(
    @SerializedName("description")
    val description: String?,
    @SerializedName("statusCode")
    val statusCode: Int?,
    @SerializedName("uafRequest")
    val uafRequest: JsonElement?
)
