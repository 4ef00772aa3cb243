/*
 * Unwraps a Retrofit stock detail response. A successful response with a body returns that body
 * after a debug log, and anything else returns a local CODE_LOCAL_UNKNOWN error Data with the
 * message no cache kline.
 */
package com.zenbedex.middleware.http.wrapper

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.http.model.Data
import com.zenbedex.http.model.market.StockDetailResp
import com.zenbedex.middleware.http.action.ActionErrors
import io.reactivex.functions.Function
import retrofit2.Response

internal object StockDetailResponseMapper :
    Function<Response<Data<StockDetailResp>>, Data<StockDetailResp>> {

    override fun apply(
        it: Response<Data<StockDetailResp>>
    ): Data<StockDetailResp> {
        var data = it.body()
        // A 2xx response whose body is null, or any non-2xx response, takes the fallback branch.
        if (it.isSuccessful && data != null) {
            LoggerFacade.debug(
                "get detail data is from cache or no, cache isSuccessful, body = %s",
                data.toString()
            )
        } else {
            LoggerFacade.debug("get detail data is from cache or no, cache isFailure")
            data = Data(ActionErrors.CODE_LOCAL_UNKNOWN, "no cache kline", null)
        }

        return data
    }
}
