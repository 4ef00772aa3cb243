/*
 * Marks a fund-detail reply that passes isSuccess but not isStrictSuccess by overwriting its
 * message, then returns the same object changed in place.
 */
package com.zenbedex.middleware.http.wrapper

import com.zenbedex.http.model.trade.FundDetailResp
import io.reactivex.functions.Function

/**
 * 查询报单资金
 */
internal object FundDetailStrictChecker : Function<FundDetailResp, FundDetailResp> {

    override fun apply(resp: FundDetailResp): FundDetailResp {
        if(resp.isSuccess && !resp.isStrictSuccess) {
            resp.setMsg("query ipo subscribe info is failed, errorMsg = is not strict success")
        }
        return resp
    }
}
