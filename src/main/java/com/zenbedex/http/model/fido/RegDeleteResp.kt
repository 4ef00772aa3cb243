/*
 * Gson response model; each field stays null when its JSON key is absent.
 */
package com.zenbedex.http.model.fido

import com.google.gson.annotations.SerializedName

class RegDeleteResp(
    @SerializedName("description") val description:String?,
    @SerializedName("statusCode") val statusCode:Int?,
    @SerializedName("uafRequest") val uafRequest:String?
)
