/*
 * Models the Gson-parsed reply to an order modifiability check, with the modifiable flag nested
 * two data levels deep. Callers read it through getData() after isStrictSuccess() returns true.
 */
package com.zenbedex.http.model.trade

import com.google.gson.annotations.SerializedName
import com.zenbedex.http.model.BaseResponse

/**
 * 交易订单查询是否可修改 响应bean对象
 */
class TradeOrderWhetherCanModifyResp : BaseResponse() {

    /** 响应数据对象 */
    @SerializedName("data") private var data: Data? = null


    fun getData(): Data? {
        return data
    }

    /**
     * This check is stricter than isSuccess. It passes only when the outer Data, the inner
     * CheckResultData and the modifiable value are all present.
     */
    override fun isStrictSuccess(): Boolean {
        return isSuccess && data != null && data?.data != null && data?.data?.isModifiable != null
    }

    /**
     * 响应数据bean
     */
    class Data(
            @SerializedName("data") val data: CheckResultData?,
            @SerializedName("funcID") val funcId: String?,
            @SerializedName("uin") val uin: String?)

    /**
     * 检查结果数据bean
     */
    class CheckResultData(
            /** 可否修改 */
            @SerializedName("modifiable") val isModifiable: String?) {
    }
}
