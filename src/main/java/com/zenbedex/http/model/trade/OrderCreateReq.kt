/*
 * Holds a new order's fields on top of the account ids from TradeQueryBaseReq; only bidAsk is
 * numeric, the rest are strings.
 */
package com.zenbedex.http.model.trade

class OrderCreateReq(
    ebcAccountId: String, securitiesAcctId: String,
    val marketCode: String,
    val stockCode: String,
    val bidAsk: Int,
    val orderPrice: String,
    val moneyType: String,
    val orderVol: String,
    val oddLot: String,
    val orderProp: String,
    val orderTerm: String,
    val expiryDate: String,
) : TradeQueryBaseReq(ebcAccountId, securitiesAcctId)
