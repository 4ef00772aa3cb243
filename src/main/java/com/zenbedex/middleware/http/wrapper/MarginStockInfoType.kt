/*
 * Gson TypeToken that captures the generic Data of MarginStockInfoResp, which a plain class
 * reference cannot express.
 */
package com.zenbedex.middleware.http.wrapper

import com.google.gson.reflect.TypeToken
import com.zenbedex.http.model.Data
import com.zenbedex.http.model.trade.MarginStockInfoResp

class MarginStockInfoType : TypeToken<Data<MarginStockInfoResp>>()
