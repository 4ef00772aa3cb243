/*
 * Marks an IPO subscribe reply that passes isSuccess but fails isStrictSuccess by replacing its
 * message. The same object is returned after being changed in place, and other replies pass
 * through untouched.
 */
package com.zenbedex.middleware.http.wrapper

import com.zenbedex.http.model.trade.IpoTradeSubscribeResp
import io.reactivex.functions.Function

/**
 * <p>Description : 新股申购</p>
 */
internal object IpoSubscribeStrictChecker : Function<IpoTradeSubscribeResp, IpoTradeSubscribeResp> {
    override fun apply(resp: IpoTradeSubscribeResp): IpoTradeSubscribeResp {
        if(resp.isSuccess && !resp.isStrictSuccess) {
            resp.setMsg("query ipo subscribe info is failed, errorMsg = is not strict success")
        }
        return resp
    }
}
