/*
 * Gives Gson a runtime Type for PositionSummaryResp through TypeToken subclassing.
 */
package com.zenbedex.middleware.http.wrapper

import com.google.gson.reflect.TypeToken
import com.zenbedex.http.model.trade.PositionSummaryResp

class PositionSummaryRespToken : TypeToken<PositionSummaryResp>()
