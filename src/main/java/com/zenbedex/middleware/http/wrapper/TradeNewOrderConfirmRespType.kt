/*
 * Gson type token for TradeNewOrderConfirmResp, passed by its .type when binding.
 */
package com.zenbedex.middleware.http.wrapper

import com.google.gson.reflect.TypeToken
import com.zenbedex.http.model.trade.TradeNewOrderConfirmResp

class TradeNewOrderConfirmRespType : TypeToken<TradeNewOrderConfirmResp>()
