/*
 * Gson target holding only description and statusCode, both nullable in case the JSON omits them.
 */
package com.zenbedex.http.model.fido

import com.google.gson.annotations.SerializedName

class AuthSendResp(
    @SerializedName("description")
    val description: String?,
    @SerializedName("statusCode")
    val statusCode: Int?
)
