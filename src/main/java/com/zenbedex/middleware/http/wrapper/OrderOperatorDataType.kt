/*
 * Subclassing TypeToken keeps the Data<OrderOperatorResp> generic argument, which erasure would
 * otherwise drop.
 */
package com.zenbedex.middleware.http.wrapper

import com.google.gson.reflect.TypeToken
import com.zenbedex.http.model.Data
import com.zenbedex.http.model.trade.OrderOperatorResp

class OrderOperatorDataType : TypeToken<Data<OrderOperatorResp>>()
