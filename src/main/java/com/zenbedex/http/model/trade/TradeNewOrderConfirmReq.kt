/*
 * Confirmation request for a new order: both account IDs go to TradeQueryBaseReq, while price and
 * volume fields stay strings.
 */
package com.zenbedex.http.model.trade

class TradeNewOrderConfirmReq(
    ebcAccountId: String,
    securitiesAcctId: String,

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

) : TradeQueryBaseReq(ebcAccountId, securitiesAcctId) {

}
