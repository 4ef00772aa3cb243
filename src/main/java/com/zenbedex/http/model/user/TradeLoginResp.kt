/*
 * Holds the nullable trade login reply, where errorTimes maps to the JSON key error_times.
 */
package com.zenbedex.http.model.user

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class TradeLoginResp(
    val session: String?,
    val rndkey: String?,
    @SerializedName("error_times")
    val errorTimes: Int?
) : Serializable
