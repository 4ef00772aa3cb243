/*
 * Gson TypeToken subclass that carries the TradeModifyOrderConfirmResp type for deserialization.
 */
package com.zenbedex.middleware.http.wrapper

import com.google.gson.reflect.TypeToken
import com.zenbedex.http.model.trade.TradeModifyOrderConfirmResp

class TradeModifyOrderConfirmRespType: TypeToken<TradeModifyOrderConfirmResp>()
