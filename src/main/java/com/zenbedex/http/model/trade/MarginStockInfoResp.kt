/*
 * Holds the result of a margin-trading position lookup: Gson maps the data key to MarginStockInfo,
 * a flat record of one stock's holding, price, profit and margin figures, and the rest of the
 * response comes from TradeBaseResp.
 */
package com.zenbedex.http.model.trade

import com.google.gson.annotations.SerializedName

// 融资融券标的信息
data class MarginStockInfoResp(
    @field:SerializedName("data") val data: MarginStockInfo?,
) : TradeBaseResp() {
    /**
     * Every value, flags included, arrives as a nullable string for callers to parse; several
     * properties are renamed from their JSON keys, such as marginPtg to marginRatio, so match the
     * wire format by the annotation.
     */
    data class MarginStockInfo(
        @field:SerializedName("stockCode") val stockCode: String?,
        @field:SerializedName("stockName") val stockName: String?,
        @field:SerializedName("marketCode") val marketCode: String?,
        @field:SerializedName("marketValue") val marketValue: String?, // 市值
        @field:SerializedName("curVol") val holdingAmount: String?, // 持仓=curVol
        @field:SerializedName("enableVol") val availableAmount: String?, // 可用=enableVol
        @field:SerializedName("lastPrice") val currentPrice: String?, // 当前价=lastPrice
        @field:SerializedName("avBuyPrice") val costPrice: String?, // 成本价=avBuyPrice
        @field:SerializedName("curProfit") val positionProfitLoss: String?, // 持仓盈亏
        @field:SerializedName("curProfitRatio") val positionProfitLossRatio: String?, // 持仓盈亏比例
        @field:SerializedName("marginValue") val marginValue: String?, // 保证金
        @field:SerializedName("marginPtg") val marginRatio: String?, // 保证金比例
        @field:SerializedName("todayProfitAndLoss") val todayProfitAndLoss: String?, // 当日盈亏
        @field:SerializedName("todayProfitAndLossFlag") val todayProfitAndLossFlag: String?, // 当日盈亏标识
    )
}
