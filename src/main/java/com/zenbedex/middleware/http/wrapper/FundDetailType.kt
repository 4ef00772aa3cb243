/*
 * Captures FundDetailResp as a Gson type token for reflective JSON deserialization.
 */
package com.zenbedex.middleware.http.wrapper

import com.google.gson.reflect.TypeToken
import com.zenbedex.http.model.trade.FundDetailResp

class FundDetailType : TypeToken<FundDetailResp>()
