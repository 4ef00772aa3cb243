/*
 * Request body carrying one string under the JSON key data.
 */
package com.zenbedex.http.model.partlyencrypted

import com.google.gson.annotations.SerializedName

class PartlyEncryptedRequest(
    @SerializedName("data")
    val data: String
)
