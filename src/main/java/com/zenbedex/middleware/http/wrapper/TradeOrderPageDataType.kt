/*
 * As a TypeToken subclass it keeps Data<TradeOrderPageResp> past erasure for Gson.
 */
package com.zenbedex.middleware.http.wrapper

import com.google.gson.reflect.TypeToken
import com.zenbedex.http.model.Data
import com.zenbedex.http.model.trade.TradeOrderPageResp

class TradeOrderPageDataType : TypeToken<Data<TradeOrderPageResp>>()
