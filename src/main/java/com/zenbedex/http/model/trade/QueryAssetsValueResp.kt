/*
 * Gson model for the asset-value query response, using the same double "data" nesting as the
 * position summary. The inner AssetsValue carries total market value, investment power, a
 * margin-ratio monitoring group and CNY and USD exchange rates, all as nullable strings.
 * isStrictSuccess requires that inner payload to be present.
 */
package com.zenbedex.http.model.trade

import com.google.gson.annotations.SerializedName
import com.zenbedex.http.model.BaseResponse

class QueryAssetsValueResp: BaseResponse() {
    @SerializedName(value = "data")
    var data: Data? = null
        private set

    class Data constructor(
        @SerializedName(value = "data")
        val realData: AssetsValue?,
        @SerializedName(value = "uin")
        val uin: String?,
        @SerializedName(value = "funcID")
        val funcId: String?
    )


    /**
     * mvMonitorGroup and exchangeRate are null when their JSON objects are absent.
     */
    class AssetsValue constructor(
        @SerializedName(value = "totalMarketValue")
        val totalMarketValue: String?,
        @SerializedName(value = "investmentPower")
        val investmentPower: String?,
        @SerializedName(value = "mvMonitorGroup")
        val mvMonitorGroup: MvMonitorGroup?,
        @SerializedName(value = "exchangeRate")
        val exchangeRate: ExchangeRate?
    )


    /**
     * The four ratios stay as raw strings, and nothing here compares marginRatio against the warn,
     * call or sell levels.
     */
    class MvMonitorGroup constructor(
        @SerializedName(value = "marginRatio")
        val marginRatio: String?,
        @SerializedName(value = "mrgRatioWarn")
        val mrgRatioWarn: String?,
        @SerializedName(value = "mrgRatioCall")
        val mrgRatioCall: String?,
        @SerializedName(value = "mrgRatioSell")
        val mrgRatioSell: String?
    )

    class ExchangeRate constructor(
        @SerializedName(value = "CNY")
        val cnyValue: String?,
        @SerializedName(value = "USD")
        val usdValue: String?
    )

    /**
     * 接口成功
     */
    override fun isStrictSuccess(): Boolean {
        /**
         * !! follows the null check because a var property cannot be smart-cast.
         */
        return isSuccess() && data != null && data!!.realData != null
    }

}
