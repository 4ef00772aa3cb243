/*
 * Gson response model with only description and statusCode, both nullable.
 */
package com.zenbedex.http.model.fido

import com.google.gson.annotations.SerializedName

class RegSendResp(
    @SerializedName("description") val description:String?,
    @SerializedName("statusCode") val statusCode:Int?
)
