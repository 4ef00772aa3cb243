/*
 * Base class for trade requests that turns the two account strings into the numeric clientid and
 * acctid fields.
 */
package com.zenbedex.http.model.trade

import cn.belnorex.utils.NumberUtils
import com.google.gson.annotations.SerializedName

/**
 * 交易模块接口 请求实体类父类1
 */
open class TradeQueryBaseReq(clientId: String, accountId: String) {

    /**
     * 客户号ID
     */
    @SerializedName("clientid")
    var clientId: Long = 0

    /**
     * 交易帐号ID
     */
    @SerializedName("acctid")
    var accountId: Long = 0

    /**
     * Runs after the property initializers, so the parsed values replace the 0 defaults.
     */
    init {
        this.clientId = NumberUtils.parseLongOr(clientId, 0)
        this.accountId = NumberUtils.parseLongOr(accountId, 0)
    }
}
