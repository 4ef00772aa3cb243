package com.zenbedex.middleware.http.wrapper

import com.google.gson.reflect.TypeToken
import com.zenbedex.http.model.trade.OrderHistoryPageResp

/**
 * Gson type token for OrderHistoryPageResp, handed to JsonUtil.fromJson by its decoder.
 */
class OrderHistoryPageRespType : TypeToken<OrderHistoryPageResp>()
