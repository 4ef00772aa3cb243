package com.zenbedex.http.model.trade

/**
 * Sends only the client and account ids passed to TradeQueryBaseReq.
 */
class MoneyTypeReq(clientId: String, acctId: String) :
    TradeQueryBaseReq(clientId, acctId)
