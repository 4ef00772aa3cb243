/*
 * Marks a new IPO query response that reports success but not strict success by overwriting its
 * message, then passes the same object on.
 */
package com.zenbedex.middleware.http.wrapper

import com.zenbedex.http.model.trade.IpoTradeNewIpoResp
import io.reactivex.functions.Function

internal object IpoStrictChecker : Function<IpoTradeNewIpoResp, IpoTradeNewIpoResp> {

    override fun apply(
        it: IpoTradeNewIpoResp
    ): IpoTradeNewIpoResp {

        // Only the message changes; isSuccess stays true, so callers must check isStrictSuccess or
        // the message.
        if (it.isSuccess && !it.isStrictSuccess) {
            it.setMsg("query new ipo is failed, errorMsg = is not strict success")
        }

        return it
    }
}
