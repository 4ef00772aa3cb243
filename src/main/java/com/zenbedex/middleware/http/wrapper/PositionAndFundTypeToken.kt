/*
 * Captures Data<PositionAndFundResp> as a runtime type, so Gson can deserialize the generic
 * envelope.
 */
package com.zenbedex.middleware.http.wrapper

import com.google.gson.reflect.TypeToken
import com.zenbedex.http.model.Data
import com.zenbedex.http.model.trade.PositionAndFundResp

class PositionAndFundTypeToken : TypeToken<Data<PositionAndFundResp>>()
