/*
 * Gson response model with the same fields as RegDeleteResp; absent keys leave null.
 */
package com.zenbedex.http.model.fido

import com.google.gson.annotations.SerializedName

class RegReceiveResp(
    @SerializedName("description") val description:String?,
    @SerializedName("statusCode") val statusCode:Int?,
    @SerializedName("uafRequest") val uafRequest:String?
)
