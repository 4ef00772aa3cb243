package com.zenbedex.http.model.trade

import com.google.gson.annotations.SerializedName

/**
 * 交易模块接口 响应实体类父类: the fields sent beside the payload in every trade "data".
 */
open class TradeBaseResp {

    /**
     * 功能ID
     */
    @SerializedName("funcID")
    var funcID: String? = null

    /**
     * 用户帐号标识
     */
    @SerializedName("uin")
    var uin: String? = null
}
