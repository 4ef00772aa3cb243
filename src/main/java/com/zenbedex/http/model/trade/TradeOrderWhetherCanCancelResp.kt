/*
 * Models the reply to a check of whether one order can be cancelled. It adds a stricter success
 * test that also requires the nested cancellable value to be present.
 */
package com.zenbedex.http.model.trade

import com.google.gson.annotations.SerializedName
import com.zenbedex.http.model.BaseResponse

class TradeOrderWhetherCanCancelResp : BaseResponse() {
    @SerializedName("data")
    var data: Data? = null
        private set

    /**
     * Returns false if isSuccess fails or if any link in data, data.data or isCancellable is null.
     * Any non-null isCancellable string counts as strict success, whatever its value.
     */
    override fun isStrictSuccess(): Boolean
        {
            if (isSuccess) {
                if (data != null && data!!.data != null) {
                    return data!!.data!!.isCancellable != null
                }
            }
            return false
        }


    class Data(
        // 判断委托是否可撤的结果
        @SerializedName("data") val data: CheckResultData?,
        @SerializedName("funcID") val funcId: String?,
        // 账号
        @SerializedName("uin") val uin: String?,
    )

    class CheckResultData(
        /**
         * 是否可撤
         */
        @SerializedName("cancellable") val isCancellable: String?,
    )
}
