package com.zenbedex.http.model.trade

/**
 * 保证金比例请求参数
 */
class MarginScaleReq(
    ebcAccountId: String,
    securitiesAcctId: String
) : TradeQueryBaseReq(ebcAccountId, securitiesAcctId)
