/*
 * Holds one warrant quote as Gson decodes it from a JSON object whose keys are numeric strings;
 * each @SerializedName maps one of those keys to a named property, and WarrantsResp carries a list
 * of these objects.
 */
package com.zenbedex.http.model.market

import com.google.gson.annotations.SerializedName

/**
 * Gson matches properties by key name, not by their order, and fills them by reflection, so a key
 * missing from the JSON leaves its field null or zero despite the non-null Kotlin types.
 */
data class WarrantsModel(
    @SerializedName("0") val symbol: String,
    @SerializedName("1") val currentPrice: Double,
    @SerializedName("6") val changeValue: Double,
    @SerializedName("7") val changeRatio: Double,
    @SerializedName("9") val indexAmount: Double,
    @SerializedName("23") val premium: Double,
    @SerializedName("40") val rightPrice: Double,
    @SerializedName("41") val reclaimPrice: Double,
    @SerializedName("101") val stockName: String,
    @SerializedName("102") val stockNameEnglish: String,
    @SerializedName("500") val warrantsType: Int,
    @SerializedName("505") val maturityDay: String,
    @SerializedName("506") val delta: Double,
    @SerializedName("507") val effectiveLever: Double,
    @SerializedName("508") val leverageRatio: Double,
    @SerializedName("510") val exchangeRatio: Double,
    @SerializedName("515") val outstandingRatio: Double,
    @SerializedName("516") val issuer: String,
    @SerializedName("517") val impliedVolatility: Double,
    @SerializedName("518") val breakEvenPoint: Double,
    @SerializedName("519") val itmValue: Double,
    @SerializedName("524") val itmType: Int,
    @SerializedName("523") val reclaimPriceDiffer: Double,

    ) : DelayModel()
