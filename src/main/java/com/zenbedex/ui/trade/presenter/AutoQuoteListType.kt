package com.zenbedex.ui.trade.presenter

import com.google.gson.reflect.TypeToken
import com.zenbedex.http.model.market.TradeAutoQuoteData

/**
 * 盘口数据列表的 Gson 类型。
 */
class AutoQuoteListType : TypeToken<List<TradeAutoQuoteData?>?>()
