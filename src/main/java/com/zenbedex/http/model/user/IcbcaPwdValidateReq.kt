/*
 * Password validation request body. Like IcbcaLoginReq, it sends pdata, auth, rule and
 * change_rule, and it adds a nested captcha object under the "captcha" key.
 */
package com.zenbedex.http.model.user

import com.google.gson.annotations.SerializedName

class IcbcaPwdValidateReq(

    @SerializedName("logintype")
    var loginType: Int,

    @SerializedName("loginname")
    var loginName: String,

    @SerializedName("pdata")
    var pwdData: String,

    @SerializedName("auth")
    var auth: String,

    @SerializedName("rule")
    var rule: String,

    @SerializedName("change_rule")
    var changeRule: String,

    @SerializedName("captcha")
    var captchaParam: CaptchaParam
)
