package com.zenbedex.http.model.trade

/**
 * 交易开通协议信息 请求bean对象
 */
class TradeProtocolInfoReq(
        ebcAccountId: String, securitiesAcctId: String)
    : TradeQueryBaseReq(ebcAccountId, securitiesAcctId)
