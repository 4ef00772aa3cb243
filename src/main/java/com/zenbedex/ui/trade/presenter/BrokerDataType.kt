package com.zenbedex.ui.trade.presenter

import com.google.gson.reflect.TypeToken
import com.zenbedex.http.model.market.TradeBrokerData

/**
 * 经纪席位数据的 Gson 类型。
 */
class BrokerDataType : TypeToken<TradeBrokerData?>()
