/*
 * Captures the generic type Data<OrderOperatorResp?> so Gson can parse the decrypted envelope.
 */
package com.zenbedex.middleware.http.wrapper

import com.google.gson.reflect.TypeToken
import com.zenbedex.http.model.Data
import com.zenbedex.http.model.trade.OrderOperatorResp

class OperatorDataTypeToken : TypeToken<Data<OrderOperatorResp?>>()
