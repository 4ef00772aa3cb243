package com.zenbedex.middleware.http.wrapper

import com.google.gson.reflect.TypeToken
import com.zenbedex.http.model.trade.TradeProtocolBcanInfoResp

/**
 * 响应类型：[com.zenbedex.http.model.trade.TradeProtocolBcanInfoResp]
 */
class TradeProtocolBcanInfoRespToken : TypeToken<TradeProtocolBcanInfoResp>()
