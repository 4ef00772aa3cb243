/*
 * Gson maps numeric JSON keys onto named properties here; all six are nullable strings, so an
 * absent key gives null and changeRatio stays text.
 */
package com.zenbedex.http.model.information

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class StockResp(@SerializedName("0") val stockCode: String?,
                @SerializedName("7") val changeRatio: String?,
                @SerializedName("100") val marketCode: String?,
                @SerializedName("101") val stockName: String?,
                @SerializedName("109") val stockType: String?,
                @SerializedName("905") val id: String?) : Serializable
