/*
 * Logout request body pairing the user id with the same session and trade_session keys that
 * IcbcaLoginResp.Data reads.
 */
package com.zenbedex.http.model.user

import com.google.gson.annotations.SerializedName

class IcbcaLogoutReq(

    @SerializedName("uin")
    var uin: Int,

    @SerializedName("session")
    var session: String,

    @SerializedName("trade_session")
    var tradeSession: String
)
