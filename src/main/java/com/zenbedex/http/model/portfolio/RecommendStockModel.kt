/*
 * Recommended stock entry whose JSON uses numeric keys for most fields, so the SerializedName
 * values, not the property names, must match the payload.
 */
package com.zenbedex.http.model.portfolio

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RecommendStockModel(
    @SerializedName("0")
    val stockCode: String,
    @SerializedName("7")
    val changeRatio: String,
    @SerializedName("100")
    val marketCode: String,
    @SerializedName("101")
    val stockName: String,
    @SerializedName("102")
    val englishName: String,
    @SerializedName("109")
    val stockType: String,
    @SerializedName("ct")
    val color: Int,
    @SerializedName("order_str")
    val orderString: String,
    @SerializedName("delay")
    val delay: Int
) : Serializable {
    /**
     * Joins marketCode then stockCode with no separator, so marketCode "AB" and stockCode "123"
     * give "AB123".
     */
    fun getStockMark() = marketCode + stockCode
}
