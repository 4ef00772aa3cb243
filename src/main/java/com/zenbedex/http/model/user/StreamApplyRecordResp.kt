/*
 * Wraps the application-record list that the server returns under its data field.
 */
package com.zenbedex.http.model.user

import com.google.gson.annotations.SerializedName
import com.zenbedex.http.model.BaseResponse

/**
 * 流量申请记录-响应体
 */
class StreamApplyRecordResp : BaseResponse() {

    var data: Data? = null
        private set

    class Data(
        @SerializedName("info")
        val streamApplyRecordInfoList: List<StreamApplyRecordInfo>?
    )

    /**
     * Strict success also needs data to be present, though the inner list may still be null.
     */
    override fun isStrictSuccess(): Boolean {
        return isSuccess() && data != null
    }
}
