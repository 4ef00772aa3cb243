/*
 * Request body for fetching a captcha. Gson writes each property under its annotated lowercase
 * key.
 */
package com.zenbedex.http.model.user

import com.google.gson.annotations.SerializedName

class IcbcaGetCaptchaReq(
    @SerializedName("type")
    val captchaType: Int,
    @SerializedName("logintype")
    val loginType: Int,
    @SerializedName("loginname")
    val loginName: String
)
