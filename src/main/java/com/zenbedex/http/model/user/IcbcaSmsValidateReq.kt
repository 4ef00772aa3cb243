/*
 * Request body that submits an SMS code for checking. The verificationCode key is camel case,
 * while the other keys are lowercase.
 */
package com.zenbedex.http.model.user

import com.google.gson.annotations.SerializedName

class IcbcaSmsValidateReq(

    @SerializedName("loginname")
    var loginName: String,

    /**
     *  1:个人普通客户登录, 2:法人客户登录, 3:个人投顾客户登录
     */
    @SerializedName("logintype")
    var loginType: Int,
    /**
     *  1:登录验证, 2:绑定 验证
     */
    @SerializedName("smstype")
    var smsType: Int,

    @SerializedName("verificationCode")
    var verificationCode: String
)
