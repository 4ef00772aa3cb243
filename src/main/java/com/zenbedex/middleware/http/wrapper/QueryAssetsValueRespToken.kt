package com.zenbedex.middleware.http.wrapper

import com.google.gson.reflect.TypeToken
import com.zenbedex.http.model.trade.QueryAssetsValueResp

/**
 * 响应类型：[com.zenbedex.http.model.trade.QueryAssetsValueResp]
 */
class QueryAssetsValueRespToken : TypeToken<QueryAssetsValueResp>()
