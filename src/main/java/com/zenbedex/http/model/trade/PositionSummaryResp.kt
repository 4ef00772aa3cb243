/*
 * Gson model for the position summary response, whose outer "data" object wraps a second "data"
 * payload next to uin and funcID. That payload holds exchange rates, a foreign-stock total and a
 * list of per-market position groups. Every amount arrives as a nullable string, so callers must
 * parse and null-check numbers themselves. isStrictSuccess adds a payload requirement on top of
 * the base success check.
 */
package com.zenbedex.http.model.trade

import com.google.gson.annotations.SerializedName
import com.zenbedex.http.model.BaseResponse

class PositionSummaryResp : BaseResponse() {

    @SerializedName(value = "data")
    var data: Data? = null
        /**
         * Outside code can only read this; Gson fills it by setting the field directly.
         */
        private set

    /**
     * The JSON nests "data" twice, and realData maps the inner object, so it is null when that
     * object is absent.
     */
    class Data constructor(
        @SerializedName(value = "data")
        val realData: RealData?,
        @SerializedName(value = "uin")
        val uin: String?,
        @SerializedName(value = "funcID")
        val funcId: String?
    )


    /**
     * Each member is null, not empty, when its key is missing from the JSON, including
     * marketPositionGroupList.
     */
    class RealData constructor(
        @SerializedName(value = "exchangeRate")
        val exchangeRate: ExchangeRate?,
        @SerializedName(value = "foreignStock")
        val foreignStock: ForeignStock?,
        @SerializedName(value = "marketPositionGroup")
        val marketPositionGroupList: List<MarketPositionGroup>?
    )


    /**
     * 汇率
     */
    class ExchangeRate constructor(
        @SerializedName(value = "CNY")
        val cnyType: String?,
        @SerializedName(value = "HKD")
        val hkdType: String?,
        @SerializedName(value = "USD")
        val usdType: String?
    )


    class ForeignStock constructor(
        @SerializedName(value = "moneyType")
        val moneyType: String?,
        @SerializedName(value = "totalValue")
        val totalValue: String?
    )

    class MarketPositionGroup constructor(
        @SerializedName(value = "marketCode")
        val marketCode: String?,
        @SerializedName(value = "moneyType")
        val moneyType: String?,
        @SerializedName(value = "totalAvBuyCost")
        val totalAvBuyCost: String?,
        @SerializedName(value = "totalMarginValue")
        val totalMarginValue: String?,
        @SerializedName(value = "totalProfit")
        val totalProfit: String?,
        @SerializedName(value = "totalProfitRatio")
        val totalProfitRatio: String?,
        @SerializedName(value = "totalValue")
        val totalValue: String?
    )


    /**
     * 接口成功
     */
    override fun isStrictSuccess(): Boolean {
        // Gson leaves missing objects null, so both levels are checked. The !! is needed because
        // data is a var, which Kotlin cannot smart-cast after the null check.
        return isSuccess() && data != null && data!!.realData != null
    }

}
