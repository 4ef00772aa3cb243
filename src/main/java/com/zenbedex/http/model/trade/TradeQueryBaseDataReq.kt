package com.zenbedex.http.model.trade

import com.google.gson.annotations.SerializedName

/**
 * 交易模块接口 请求实体类父类
 */
open class TradeQueryBaseDataReq() {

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
