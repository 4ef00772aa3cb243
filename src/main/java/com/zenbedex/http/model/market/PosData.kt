/*
 * Serializable, Gson-mapped price snapshot: last price, a supportPos integer, and the highest and
 * lowest bid and selling prices, all nullable and read from numeric JSON keys.
 */
package com.zenbedex.http.model.market

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class PosData(
        // 现价
        @SerializedName("2")
        val lastPrice: String?,
        @SerializedName("152")
        val supportPos: Int?,
        @SerializedName("153")
        val highestBidPrice: String?,
        @SerializedName("154")
        val lowestBidPrice: String?,
        @SerializedName("155")
        val highestSellingPrice: String?,
        @SerializedName("156")
        val lowestSellingPrice: String?
) : Serializable
