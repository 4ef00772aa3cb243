/*
 * Captures MarginScaleResp as a Gson TypeToken for parsing.
 */
package com.zenbedex.middleware.http.wrapper

import com.google.gson.reflect.TypeToken
import com.zenbedex.http.model.trade.MarginScaleResp

class MarginScaleRespType : TypeToken<MarginScaleResp>()
