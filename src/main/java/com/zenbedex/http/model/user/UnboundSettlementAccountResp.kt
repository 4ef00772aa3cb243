/*
 * Wraps the server's unbound settlement account list, counting as strictly successful only when
 * base success holds and data is present.
 */
package com.zenbedex.http.model.user

import com.google.gson.annotations.SerializedName
import com.zenbedex.http.model.BaseResponse

class UnboundSettlementAccountResp : BaseResponse() {

    var data: Data? = null
        private set

    class Data(
        @SerializedName("settleaccts")
        val settleAccounts: List<SettleAccount>?
    )

    override fun isStrictSuccess(): Boolean {
        return isSuccess() && data != null
    }
}
