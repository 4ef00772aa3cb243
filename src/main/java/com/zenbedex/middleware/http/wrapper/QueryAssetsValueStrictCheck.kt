/*
 * Passes a QueryAssetsValueResp through unchanged unless it is successful but not strictly
 * successful. In that case its msg is overwritten in place and the same object is returned.
 */
package com.zenbedex.middleware.http.wrapper

import com.zenbedex.http.model.trade.QueryAssetsValueResp
import io.reactivex.functions.Function

internal class QueryAssetsValueStrictCheck : Function<QueryAssetsValueResp, QueryAssetsValueResp> {

    override fun apply(resp: QueryAssetsValueResp): QueryAssetsValueResp {
        return checkStrictSuccess(resp)
    }

    fun checkStrictSuccess(response: QueryAssetsValueResp): QueryAssetsValueResp {
        if (response.isSuccess && !response.isStrictSuccess) {
            response.msg = "query ipo subscribe info is failed, errorMsg = is not strict success"
        }
        return response
    }

    companion object {
        /**
         * The class holds no state, so one shared instance is enough.
         */
        val instance = QueryAssetsValueStrictCheck()
    }
}
