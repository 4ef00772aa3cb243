/*
 * Gson-mapped logout response with login and logout times. Strict success needs base success and a
 * non-null data object.
 */
package com.zenbedex.http.model.user

import com.google.gson.annotations.SerializedName
import com.zenbedex.http.model.BaseResponse

class IcbcaLogoutResp : BaseResponse() {

    class Data(
        @SerializedName("logintime")
        val loginTime: String,

        @SerializedName("logouttime")
        val logoutTime: String,
    )

    var data: Data? = null
        private set

    override fun isStrictSuccess(): Boolean {
        return isSuccess() && data != null
    }
}
