/*
 * Gson captcha-check request body made of a login name and its numeric type.
 */
package com.zenbedex.http.model.user

import com.google.gson.annotations.SerializedName

class IcbcaCheckCaptchaReq(
    @SerializedName("logintype") val loginType: Int,
    @SerializedName("loginname") val loginName: String
)
