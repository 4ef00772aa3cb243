/*
 * Holds the Gson-parsed reply to an account holder update, whose result string sits at
 * data.data.set_result.
 */
package com.zenbedex.http.model.trade

import com.google.gson.annotations.SerializedName
import com.zenbedex.http.model.BaseResponse

/**
 * 交易协议开户人信息更新 响应bean对象
 */
class TradeProtocolUpdateBcanInfoResp : BaseResponse() {

    /** 响应数据对象 */
    @SerializedName("data") private var data: Data? = null


    fun getData(): Data? {
        return data
    }

    /**
     * Requires the set_result value itself, so a reply that reports success but omits the result
     * still fails here. What the result string means is left to callers.
     */
    override fun isStrictSuccess(): Boolean {
        return isSuccess && data != null && data?.data != null && data?.data?.updateResult != null
    }

    /**
     * 响应数据bean
     */
    class Data(
            @SerializedName("data") val data: UpdateBcanInfoData?,
            @SerializedName("funcID") val funcId: String?,
            @SerializedName("uin") val uin: String?)

    /**
     * 开户人信息更新返回数据bean
     */
    class UpdateBcanInfoData(
            /** 更新结果 */
            @SerializedName("set_result") val updateResult: String?) {
    }
}
