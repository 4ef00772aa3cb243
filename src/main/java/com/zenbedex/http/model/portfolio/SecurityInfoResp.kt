/*
 * Carries one security's market, code, name and type, with Gson mapping the snake_case JSON keys
 * onto these properties.
 */
package com.zenbedex.http.model.portfolio

import com.google.gson.annotations.SerializedName

data class SecurityInfoResp(
    @SerializedName("market_code")
    val marketCode: String,
    @SerializedName("stock_code")
    val stockCode: String,
    @SerializedName("stock_name")
    val stockName: String,
    @SerializedName("stock_type")
    val stockType: String
) {
}
