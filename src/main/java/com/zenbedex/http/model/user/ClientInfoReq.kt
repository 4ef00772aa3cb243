/*
 * Gson request that changes one client setting at a time, because each factory sets one field and
 * leaves the other null.
 */
package com.zenbedex.http.model.user

import com.google.gson.annotations.SerializedName

data class ClientInfoReq (
    @SerializedName("allowad") val allowAD: Int?,
    @SerializedName("darktradingagree") val agreeGreyMarket: Int?
) {

    companion object {

        @JvmStatic
        fun createAllowAD(allowAD: Int): ClientInfoReq {
            return ClientInfoReq(allowAD, null)
        }

        /**
         * Agreement is always sent as the fixed value 1.
         */
        @JvmStatic
        fun createGreyMarketAgree(): ClientInfoReq {
            return ClientInfoReq(null, 1)
        }
    }

}
