/*
 * Describes a market closure: market, reason, and begin and end times, which are kept as unparsed
 * strings.
 */
package com.zenbedex.http.model.portfolio

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MarketCloseInfoResp(
    @SerializedName("market")
    val market: String,
    @SerializedName("reason")
    val reason: String,
    @SerializedName("beginTime")
    val beginTime: String,
    @SerializedName("endTime")
    val endTime: String
) : Serializable
