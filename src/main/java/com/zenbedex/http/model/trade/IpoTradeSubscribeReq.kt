/*
 * Request body naming a market and stock code, sent with the two account ids passed to
 * TradeQueryBaseReq.
 */
package com.zenbedex.http.model.trade

import com.google.gson.annotations.SerializedName

class IpoTradeSubscribeReq(
    ebcAccountId: String,
    securitiesAcctId: String,
    //市场
    @SerializedName("marketCode")
    val marketCode: String,
    //证券代码
    @SerializedName("stockCode")
    val stockCode: String,
) : TradeQueryBaseReq(ebcAccountId, securitiesAcctId)
