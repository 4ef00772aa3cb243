package com.zenbedex.http.model.trade

/**
 * Both account IDs go to TradeQueryBaseReq; order values stay strings.
 */
class TradeModifyOrderConfirmReq(
    ebcAccountId: String,
    securitiesAcctId: String,

    val marketCode: String,


    val orderID: String,
    val orderPrice: String,
    val moneyType: String,

    val orderVol: String,
    val expiryDate: String

) : TradeQueryBaseReq(ebcAccountId, securitiesAcctId) {


}
