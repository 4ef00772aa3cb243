/*
 * Request body asking for an SMS code. Gson writes the four properties under their lowercase keys,
 * and none of them may be null.
 */
package com.zenbedex.http.model.user

import com.google.gson.annotations.SerializedName

class IcbcaSmsReq(

    /**
     * 登录类型 1：个人普通客户登录, 2:法人客户登录
     */
    @SerializedName("logintype")
    var loginType: Int,

    @SerializedName("loginname")
    var loginName: String,
    /**
     * 1:登录验证, 2：绑定验证, 3：签约验证
     */
    @SerializedName("smstype")
    var smsType: Int,
    /**
     * 1:非加急 2:加急
     */
    @SerializedName("expire")
    var expire: Int,
)
