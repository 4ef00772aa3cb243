/*
 * Models the server's reply to a new-order confirmation for Gson parsing. The response wraps a
 * Data envelope, which holds the RealData payload along with uin and funcID. RealData carries the
 * fee name/value list and a WarningData block. Every field is nullable, so a missing JSON key
 * leaves null instead of failing the parse.
 */
package com.zenbedex.http.model.trade

import com.google.gson.annotations.SerializedName
import com.zenbedex.http.model.BaseResponse

class TradeNewOrderConfirmResp : BaseResponse() {

    @SerializedName("data")
    var data: Data? = null
        /**
         * Callers cannot replace the envelope, and Gson still fills the field by reflection.
         */
        private set

    /**
     * A successful status with no "data" object still fails here; realData inside it may still be
     * null.
     */
    override fun isStrictSuccess(): Boolean = isSuccess() && data != null

    class Data(
        @SerializedName("data")
        val realData: RealData?,
        @SerializedName("uin")
        val uin: String?,
        @SerializedName("funcID")
        val funcId: String?
    )

    class RealData(
        @SerializedName("settAccNo")
        val settAccNo: String?,
        @SerializedName("moneyType")
        val moneyType: String?,
        @SerializedName("disclaimGem")
        val disclaimGem: String?,
        @SerializedName("disclaimDerivative")
        val disclaimDerivative: String?,
        @SerializedName("disclaimASHMB")
        val disclaimASHMB: String?,
        @SerializedName("disclaimSZMK")
        val disclaimSZMK: String?,
        @SerializedName("totalCharges")
        val totalCharges: String?,
        @SerializedName("totalOrderBalance")
        val totalOrderBalance: String?,
        @SerializedName("marketCode")
        val marketCode: String?,
        @SerializedName("txnFees")
        val txnFees: List<TxnFeesKeyValueData>?,
        @SerializedName("warning")
        val warning: WarningData?,
        @SerializedName("nextDay")
        val nextDay: String?,
        @SerializedName("posPrompt")
        val posPrompt: String?,
        @SerializedName("expiryDate")
        val expiryDate: String?,
    )

    class TxnFeesKeyValueData(
        @SerializedName("name")
        val name: String?,
        @SerializedName("value")
        val value: String?,
    )

    class WarningData(
        @SerializedName("outOfSpread")
        val outOfSpread: String?,
        @SerializedName("outSprLv")
        val outSprLv: String?,
        @SerializedName("mktClose")
        val mktClose: String?,
        @SerializedName("duplicateOrder")
        val duplicateOrder: String?,
        @SerializedName("symbolSuspend")
        val symbolSuspend: String?
    )
}
