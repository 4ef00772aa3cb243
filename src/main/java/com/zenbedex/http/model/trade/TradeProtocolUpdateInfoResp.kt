/*
 * Holds the Gson-parsed reply to an agreement status update, with its result string at
 * data.data.upd_result.
 */
package com.zenbedex.http.model.trade

import com.google.gson.annotations.SerializedName
import com.zenbedex.http.model.BaseResponse

/**
 * 交易协议状态更新  响应bean对象
 */
class TradeProtocolUpdateInfoResp : BaseResponse() {

    /** 响应数据对象 */
    @SerializedName("data") private var data: Data? = null


    fun getData(): Data? {
        return data
    }

    /**
     * Passes once the outer Data exists, even when upd_result is missing. Callers still have to
     * compare updateResult with -1 to detect a failed update.
     */
    override fun isStrictSuccess(): Boolean {
        return isSuccess && data != null
    }

    /**
     * 响应数据bean
     */
    class Data(
            @SerializedName("data") val data: UpdateInfoData?,
            @SerializedName("funcID") val funcId: String?,
            @SerializedName("uin") val uin: String?)

    /**
     * 协议状态更新数据bean
     */
    class UpdateInfoData(
            /** 修改结果 -1-修改失败 非-1-修改成功 */
            @SerializedName("upd_result") val updateResult: String?) {
    }
}
