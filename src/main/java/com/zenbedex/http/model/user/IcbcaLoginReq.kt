/*
 * Mutable request body for login, serialized by Gson. Every property is non-null, so callers must
 * supply all nine values, including both auth strings and the rule pair.
 */
package com.zenbedex.http.model.user

import com.google.gson.annotations.SerializedName

class IcbcaLoginReq(

    @SerializedName("logintype")
    var loginType: Int,

    @SerializedName("loginname")
    var loginName: String,

    @SerializedName("uin")
    var uin: Int,

    @SerializedName("btype")
    var btype: Int,

    @SerializedName("pdata")
    var pData: String,

    @SerializedName("auth")
    var auth: String,

    @SerializedName("auth2")
    var auth2: String,

    @SerializedName("rule")
    var rule: String,

    @SerializedName("change_rule")
    var changeRule: String,
)
