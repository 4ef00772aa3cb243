package com.zenbedex.http.model.trade

import com.google.gson.annotations.SerializedName

/**
 * 交易订单查询是否可操作 请求bean对象
 */
class TradeOrderWhetherCanOperateReq(
        ebcAccountId: String, securitiesAcctId: String,
        @SerializedName("orderID") val orderId: String,
        @SerializedName("marketCode") val marketCode: String)
    : TradeQueryBaseReq(ebcAccountId, securitiesAcctId)
