/*
 * Passes a logout response through unchanged after logging its code, as an RxJava map step.
 */
package com.zenbedex.middleware.http.wrapper

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.http.model.user.IcbcaLogoutResp
import io.reactivex.functions.Function

internal object IcbcaLogoutLogger : Function<IcbcaLogoutResp, IcbcaLogoutResp> {
    /**
     * 仅做日志打印
     */
    override fun apply(
        it: IcbcaLogoutResp
    ): IcbcaLogoutResp {
        LoggerFacade.info("logout success, code: ${it.code}")
        // Returns the same instance, so downstream sees the response untouched.
        return it
    }
}
