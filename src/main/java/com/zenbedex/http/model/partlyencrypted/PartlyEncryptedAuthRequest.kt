/*
 * Request body pairing a data string with a nullable auth string and integer type and expiration
 * values.
 */
package com.zenbedex.http.model.partlyencrypted

import com.google.gson.annotations.SerializedName

class PartlyEncryptedAuthRequest(
    @SerializedName("data")
    val data: String,
    @SerializedName("auth")
    val auth: String?,
    @SerializedName("type")
    val type: Int,
    @SerializedName("expiration")
    val expiration: Int
)
