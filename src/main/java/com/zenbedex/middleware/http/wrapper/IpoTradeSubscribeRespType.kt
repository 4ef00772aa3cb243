package com.zenbedex.middleware.http.wrapper

import com.google.gson.reflect.TypeToken
import com.zenbedex.http.model.trade.IpoTradeSubscribeResp

/**
 * <p>Description : 自定义类的范型化</p>
 */
class IpoTradeSubscribeRespType : TypeToken<IpoTradeSubscribeResp>()
