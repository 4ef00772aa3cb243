/*
 * Gson model of a transaction-limit response, in which the outer "data" object nests another
 * "data" object whose "channelLimit" string becomes transactionLimit, next to funcID and uin.
 */
package com.zenbedex.http.model.trade

import com.google.gson.annotations.SerializedName
import com.zenbedex.http.model.BaseResponse

class TransactionLimitResp : BaseResponse() {
    @SerializedName("data")
    var data: Data? = null
        private set

    /**
     * This is stricter than isSuccess because the outer data must also be present, though the
     * nested limit data can still be null.
     */
    override fun isStrictSuccess(): Boolean {
        return isSuccess && data != null
    }

    class Data(
            @field:SerializedName("data") val transactionLimitData: TransactionLimitData?,
            @field:SerializedName("funcID") val funcId: String?,
            @field:SerializedName("uin") val uin: String?
    )

    class TransactionLimitData(
            @field:SerializedName("channelLimit") val transactionLimit: String?
    )
}
