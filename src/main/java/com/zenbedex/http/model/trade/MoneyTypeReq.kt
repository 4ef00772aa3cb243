package com.zenbedex.http.model.trade

/**
 * Sends only the client and account ids passed to TradeQueryBaseReq1.
 */
class MoneyTypeReq(clientId: String, acctId: String) :
    TradeQueryBaseReq1(clientId, acctId)
