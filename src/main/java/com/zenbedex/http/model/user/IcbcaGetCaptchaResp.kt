/*
 * Gson-mapped captcha response carrying a key and a base64 image. Strict success needs base
 * success plus both strings non-empty.
 */
package com.zenbedex.http.model.user

import com.google.gson.annotations.SerializedName
import com.zenbedex.http.model.BaseResponse

class IcbcaGetCaptchaResp : BaseResponse() {

    class Data(
        //验证码图片唯一页码
        @SerializedName("key")
        val captchaKey: String?,
        //图片base64
        @SerializedName("png")
        val captchaPng: String?,
    )

    var data: Data? = null
        private set

    override fun isStrictSuccess(): Boolean {
        // A missing data object, or either string being null or empty, makes this return false.
        if (isSuccess() && data?.captchaKey.isNullOrEmpty().not() && data?.captchaPng.isNullOrEmpty().not()) {
            return true
        }
        return false
    }
}
