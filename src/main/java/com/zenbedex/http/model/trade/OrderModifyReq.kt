/*
 * Request body for changing an existing order: the account ids go to TradeQueryBaseReq, the order
 * is picked by marketCode and orderID, and the new values are all strings.
 */
package com.zenbedex.http.model.trade

class OrderModifyReq (
                     ebcAccountId:String,
                     securitiesAcctId:String,


                         val marketCode:String,

                         val orderID:String,

                         val orderPrice:String,

                         val moneyType:String,

                         val orderVol:String,

                         val expiryDate:String





):TradeQueryBaseReq(ebcAccountId,securitiesAcctId)
