package com.zenbedex.middleware.http.wrapper

import com.google.gson.reflect.TypeToken
import com.zenbedex.http.model.trade.OrderDetailResp

/**
 * Gson type token for OrderDetailResp, used by TodayOrderDetailRespDecoder.
 */
class TodayOrderDetailRespType : TypeToken<OrderDetailResp>()
