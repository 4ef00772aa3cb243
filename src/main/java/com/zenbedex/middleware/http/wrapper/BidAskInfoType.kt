/*
 * Subclassing TypeToken captures Data<BidAskInfoResp> so Gson can deserialize it despite generic
 * erasure.
 */
package com.zenbedex.middleware.http.wrapper

import com.google.gson.reflect.TypeToken
import com.zenbedex.http.model.Data
import com.zenbedex.http.model.trade.BidAskInfoResp

class BidAskInfoType : TypeToken<Data<BidAskInfoResp>>()
