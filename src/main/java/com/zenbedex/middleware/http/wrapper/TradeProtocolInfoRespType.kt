/*
 * Gson type token describing TradeProtocolInfoResp for type-based deserialization.
 */
package com.zenbedex.middleware.http.wrapper

import com.google.gson.reflect.TypeToken
import com.zenbedex.http.model.trade.TradeProtocolInfoResp

class TradeProtocolInfoRespType : TypeToken<TradeProtocolInfoResp>()
