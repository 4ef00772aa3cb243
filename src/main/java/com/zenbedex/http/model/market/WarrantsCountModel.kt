/*
 * Counts of put, call, bull and bear warrants, each mapped by Gson from the JSON key of the same
 * name.
 */
package com.zenbedex.http.model.market

import com.google.gson.annotations.SerializedName

data class WarrantsCountModel(
    @SerializedName("put") val put: Int,
    @SerializedName("call") val call: Int,
    @SerializedName("bull") val bull: Int,
    @SerializedName("bear") val bear: Int
)
