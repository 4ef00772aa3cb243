/*
 * Gson-mapped response to sending an SMS, with an optional number. Strict success ignores data, so
 * data or number may be null.
 */
package com.zenbedex.http.model.user

import com.google.gson.annotations.SerializedName
import com.zenbedex.http.model.BaseResponse

class IcbcaSmsResp : BaseResponse() {

    class Data(
        @SerializedName("number")
        val number: String?,
    )

    var data: Data? = null
        private set

    override fun isStrictSuccess(): Boolean {
        return isSuccess()
    }
}
