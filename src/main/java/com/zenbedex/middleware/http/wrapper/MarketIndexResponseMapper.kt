/*
 * Unwraps a Retrofit response for the market index. It returns the body when the call succeeded
 * with a body, and otherwise a local error Data with code CODE_LOCAL_UNKNOWN and the message no
 * cache kline.
 */
package com.zenbedex.middleware.http.wrapper

import com.zenbedex.http.model.Data
import com.zenbedex.http.model.market.MarketIndexDetailResp
import com.zenbedex.middleware.http.action.ActionErrors
import io.reactivex.functions.Function
import retrofit2.Response

internal object MarketIndexResponseMapper : Function<Response<Data<MarketIndexDetailResp>>, Data<MarketIndexDetailResp>> {

    override fun apply(
        it: Response<Data<MarketIndexDetailResp>>
    ): Data<MarketIndexDetailResp>? {
        // A 2xx response with a null body also takes the fallback branch.
        val data = if (it.isSuccessful && it.body() != null) {
            it.body()
        } else {
            Data<MarketIndexDetailResp>(ActionErrors.CODE_LOCAL_UNKNOWN, "no cache kline", null)
        }
        return data
    }
}
