/*
 * Requests one order's details; orderId goes out under the JSON key orderID, beside the account
 * ids from TradeQueryBaseReq.
 */
package com.zenbedex.http.model.trade

import com.google.gson.annotations.SerializedName

class OrderDetailReq(
    ebcAccountId: String,
    securitiesAcctId: String,
    @field:SerializedName("orderID") val orderId: String,
    @field:SerializedName("marketCode") val marketCode: String,
) : TradeQueryBaseReq(ebcAccountId, securitiesAcctId)
