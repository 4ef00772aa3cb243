/*
 * Gson-mapped response to a captcha check. isStrictSuccess passes only when the base success check
 * holds and both the new salt and the needcaptcha flag are non-empty.
 */
package com.zenbedex.http.model.user

import com.google.gson.annotations.SerializedName
import com.zenbedex.http.model.BaseResponse

class IcbcaCheckCaptchaResp : BaseResponse() {

    class Data(
        //新的会话
        @SerializedName("salt")
        val newSalt: String?,
        //再次输入密码时是否需要验证码
        @SerializedName("needcaptcha")
        val needCaptcha: String?
    )

    var data: Data? = null
        private set

    override fun isStrictSuccess(): Boolean {
        // If data is null, both safe calls give null, so the result is false.
        if (isSuccess() && data?.needCaptcha.isNullOrEmpty().not() && data?.newSalt.isNullOrEmpty().not()) {
            return true
        }
        return false
    }
}
