/*
 * Query request whose filters default to empty strings; @JvmOverloads gives Java callers
 * constructors that need only the two account ids.
 */
package com.zenbedex.http.model.trade

class OrderTodayReq @JvmOverloads constructor(
                     ebcAccountId:String,
                     securitiesAcctId:String,


    val marketCode:String="",
    val stockCode:String="",
    val orderStatus:String="",
    val channelId:String=""

):TradeQueryBaseReq(ebcAccountId,securitiesAcctId)
