package com.zenbedex.http.model.trade

/**
 * 查市场-查询交易所交易时间
 */
class TransactionLimitReq(
        ebcAccountId: String, securitiesAcctId: String)
    : TradeQueryBaseReq(ebcAccountId, securitiesAcctId)
