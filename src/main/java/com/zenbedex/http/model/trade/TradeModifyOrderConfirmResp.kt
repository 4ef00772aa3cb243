/*
 * Gson model for the reply to a modify-order confirmation. An outer data object holds a second
 * data object with the settlement account, market, disclaimer flags, totals and a per-fee
 * breakdown. isStrictSuccess checks only the outer object, so realData, txnFees and each fee may
 * still be null.
 */
package com.zenbedex.http.model.trade

import com.google.gson.annotations.SerializedName
import com.zenbedex.http.model.BaseResponse

class TradeModifyOrderConfirmResp : BaseResponse() {

    @SerializedName("data")
    var data: Data? = null

    /**
     * Passes when the base success check holds and the outer data is present, with nothing below
     * it checked.
     */
    override fun isStrictSuccess(): Boolean {
        return isSuccess() && data != null
    }

    class Data(
        @SerializedName("data") val realData: RealData?,
        @SerializedName("uin") val uin: String?,
        @SerializedName("funcID") val funcId: String?,
    )

    class RealData(
        @SerializedName("settAccNo") val settAccNo: String?,
        @SerializedName("moneyType") val moneyType: String?,
        @SerializedName("disclaimGem") val disclaimGem: String?,
        @SerializedName("disclaimDerivative") val disclaimDerivative: String?,
        @SerializedName("disclaimASHMB") val disclaimASHMB: String?,
        @SerializedName("disclaimSZMK") val disclaimSZMK: String?,
        @SerializedName("totalCharges") val totalCharges: String?,
        @SerializedName("totalOrderBalance") val totalOrderBalance: String?,
        @SerializedName("marketCode") val marketCode: String?,
        @SerializedName("txnFees") val txnFees: TxnFeesData?,
    )

    /**
     * Each fee arrives as a name and value pair of strings, so its label and amount are kept
     * exactly as sent.
     */
    class TxnFeesData(
        @SerializedName("commission") val commission: TxnFeesKeyValueData?,
        @SerializedName("levy") val levy: TxnFeesKeyValueData?,
        @SerializedName("settlementFee") val settlementFee: TxnFeesKeyValueData?,
        @SerializedName("stampDuty") val stampDuty: TxnFeesKeyValueData?,
        @SerializedName("tradingFee") val tradingFee: TxnFeesKeyValueData?,
        @SerializedName("handlingFee") val handlingFee: TxnFeesKeyValueData?,
        @SerializedName("secuMgtFee") val secuMgtFee: TxnFeesKeyValueData?,
        @SerializedName("transferFee") val transferFee: TxnFeesKeyValueData?,
        @SerializedName("clearingFee") val clearingFee: TxnFeesKeyValueData?,
        @SerializedName("contractStamp") val contractStamp: TxnFeesKeyValueData?,
        @SerializedName("secFee") val secFee: TxnFeesKeyValueData?,
    )

    class TxnFeesKeyValueData(
        @SerializedName("name") val name: String?,
        @SerializedName("value") val value: String?,
    )

}
