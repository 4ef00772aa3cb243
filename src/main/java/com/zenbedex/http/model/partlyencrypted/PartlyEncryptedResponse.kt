/*
 * Response envelope with code, msg and a raw JsonElement data left for later parsing; all three
 * fields are nullable.
 */
package com.zenbedex.http.model.partlyencrypted

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

class PartlyEncryptedResponse(
    @SerializedName("code")
    val code: Int?,
    @SerializedName("data")
    val data: JsonElement?,
    @SerializedName("msg")
    val msg: String?,
)
