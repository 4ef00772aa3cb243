/*
 * Gson-mapped password validation response. Strict success is only base success, so callers must
 * still null-check data.
 */
package com.zenbedex.http.model.user

import com.google.gson.annotations.SerializedName
import com.zenbedex.http.model.BaseResponse

class IcbcaPwdValidateResp : BaseResponse() {

    /**
     * type and value map by property name, and error_times arrives as a string.
     */
    class Data(
        val type: Int?,
        val value: String?,
        @SerializedName("error_times")
        val errorTimes: String?,
    )

    var data: Data? = null
        private set

    override fun isStrictSuccess(): Boolean {
        return isSuccess()
    }
}
