/*
 * Supplies the OrderTodayResp type to Gson through a TypeToken.
 */
package com.zenbedex.middleware.http.wrapper

import com.google.gson.reflect.TypeToken
import com.zenbedex.http.model.trade.OrderTodayResp

class OrderTodayRespToken : TypeToken<OrderTodayResp>()
