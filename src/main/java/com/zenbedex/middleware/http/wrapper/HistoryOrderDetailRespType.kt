/*
 * Gson type token for OrderDetailResp; its .type is what JsonUtil.fromJson binds against.
 */
package com.zenbedex.middleware.http.wrapper

import com.google.gson.reflect.TypeToken
import com.zenbedex.http.model.trade.OrderDetailResp

class HistoryOrderDetailRespType : TypeToken<OrderDetailResp>()
