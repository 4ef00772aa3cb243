/*
 * Overwrites the message of a margin scale response that reports success without strict success,
 * leaving its flags as they are, and passes the same object on.
 */
package com.zenbedex.middleware.http.wrapper

import com.zenbedex.http.model.trade.MarginScaleResp
import io.reactivex.functions.Function

internal object MarginScaleStrictChecker : Function<MarginScaleResp, MarginScaleResp> {

    override fun apply(
        it: MarginScaleResp
    ): MarginScaleResp {

        if (it.isSuccess && !it.isStrictSuccess) {
            it.msg = "query margin scale info is failed, errorMsg = is not strict success"
        }

        return it
    }
}
