/*
 * Gson type token capturing TradeProtocolUpdateInfoResp for deserializing rebuilt responses.
 */
package com.zenbedex.middleware.http.wrapper

import com.google.gson.reflect.TypeToken
import com.zenbedex.http.model.trade.TradeProtocolUpdateInfoResp

class TradeProtocolUpdateInfoType : TypeToken<TradeProtocolUpdateInfoResp>()
