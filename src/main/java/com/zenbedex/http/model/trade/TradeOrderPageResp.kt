/*
 * Models a paged trade-order query response that Gson fills from JSON, with the page nested under
 * "data" and each record held as a ListItem row. Both the page and each row carry their own
 * positionStr string. hasNextOrder is typed as a string rather than a boolean, so callers must
 * compare its text and cannot test it as a flag. Every field of the page is nullable, so readers
 * have to handle null as well as the declared defaults.
 */
package com.zenbedex.http.model.trade

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The page itself is nullable, so a response without a "data" object gives null here rather than
 * an empty page. In ListItem, the JSON key orderVol fills the property orderAmount, and isToday is
 * the only non-null field.
 */
data class TradeOrderPageResp(@SerializedName("data") val data: TradeOrderPage?) : TradeBaseResp() {

    /**
     * Every parameter has a default, so Kotlin also generates a no-argument constructor. The
     * defaults only cover keys that are absent from the JSON, because an explicit JSON null still
     * leaves that field null.
     */
    data class TradeOrderPage(
        @SerializedName("positionStr") val positionStr: String? = "",
        @SerializedName("hasNextOrder") val hasNextOrder: String? = "",
        @SerializedName("totalNum") val totalNum: Int? = 0,
        @SerializedName("tradeOrderList") val tradeOrderList: List<ListItem>? = emptyList(),
    )


    // 当日委托/当日成交/历史委托
    data class ListItem(
        // 委托日期
        @SerializedName("orderDate") var orderDate: String?,
        // 委托时间
        @SerializedName("orderTime") var orderTime: String?,
        // 买卖方向
        @SerializedName("bidAsk") var bidAsk: Int?,
        // 委托价格
        @SerializedName("orderPrice") var orderPrice: String?,
        // 委托股数
        @SerializedName("orderVol") var orderAmount: String?,
        // 状态
        @SerializedName("statusName") var statusName: String?,
        // 委托编号
        @SerializedName("orderID") var orderID: String?,
        // 币种编号
        @SerializedName("moneyType") var moneyType: String?,
        // 市场类型
        @SerializedName("marketCode") var marketCode: String?,
        // 股票代码/基金代码
        @SerializedName("stockCode") var stockCode: String?,
        // 股票名称/基金名称
        @SerializedName("stockName") var stockName: String?,
        // 证券类型
        @SerializedName("stockType") var stockType: String?,
        // 委托属性
        @SerializedName("orderProp") var orderProp: String?,
        // 成交日期
        @SerializedName("businessDate") var businessDate: String?,
        // 成交时间
        @SerializedName("businessTime") var businessTime: String?,
        // 成交价格
        @SerializedName("businessPrice") var businessPrice: String?,
        // 成交数量
        @SerializedName("businessVol") var businessVol: String?,
        // 成交金额
        @SerializedName("businessBalance") var businessBalance: String?,
        // 柜台游标位置
        @SerializedName("positionStr") var positionStr: String?,
        // 委托日期
        @SerializedName("entrustDate") var entrustDate: String?,
        // 股东号类型
        @SerializedName("exchangeType") var exchangeType: String?,
        // 是否当日委托
        @SerializedName("isToday") var isToday: Int,
        @SerializedName("initDate") var initDate: String?,
        @Expose(deserialize = false, serialize = false) var internalGroupIndex: String?,
    )
}
