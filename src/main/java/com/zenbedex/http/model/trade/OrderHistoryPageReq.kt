package com.zenbedex.http.model.trade

/**
 * The two account ids go only to TradeQueryBaseReq. The rest are required strings.
 */
class OrderHistoryPageReq(
    ebcAccountId:String,
    securitiesAcctId:String,

    val startDate: String,
    val endDate: String,
    val marketCode: String,   //市场
    val stockCode: String,     //股票代码
    val orderStatus: String ,  // 状态
    val channelId: String
):TradeQueryBaseReq(ebcAccountId,securitiesAcctId)
