/*
 * Gson type token that keeps the nullable string-to-BrokerNameData map type past erasure.
 */
package com.zenbedex.ui.market.action

import com.google.gson.reflect.TypeToken
import com.zenbedex.http.model.market.BrokerNameData

class BrokerNameMapToken internal constructor() : TypeToken<Map<String, BrokerNameData>?>()
