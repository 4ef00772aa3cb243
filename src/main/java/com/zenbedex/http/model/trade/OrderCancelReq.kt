/*
 * Request to cancel one order, identified by market code and order id.
 */
package com.zenbedex.http.model.trade

class OrderCancelReq(
    ebcAccountId: String, securitiesAcctId: String,
    val marketCode: String,
    val orderID: String,//委托id
) : TradeQueryBaseReq(ebcAccountId, securitiesAcctId)
