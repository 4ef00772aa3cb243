/*
 * Gson-mapped login response holding the user id, two session strings, the status and the last
 * login time.
 */
package com.zenbedex.http.model.user

import com.google.gson.annotations.SerializedName
import com.zenbedex.http.model.BaseResponse

class IcbcaLoginResp : BaseResponse() {

    /**
     * uin has no annotation, so Gson matches it to the JSON key "uin" by its property name.
     */
    class Data(
        val uin: String?,
        //普通接口SESSION
        @SerializedName("session")
        val loginSession: String?,
        // 交易接口SESSION
        @SerializedName("trade_session")
        val tradeSession: String?,
        //用户状态
        @SerializedName("status")
        val status: String?,
        //上次登陆时间
        @SerializedName("lastlogintime")
        val lastLoginTime: String?
    )

    var data: Data? = null
        private set

    override fun isStrictSuccess(): Boolean {
        // Only the presence of data is checked; any field inside it may still be null.
        return isSuccess() && data != null
    }
}
