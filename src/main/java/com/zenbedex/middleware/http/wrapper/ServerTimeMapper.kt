/*
 * Reduces a server-time reply to Data<Long>. On strict success it wraps server_sync_time.
 * Otherwise it carries over the reply's code and error, so a failure arrives as a value, not an
 * exception.
 */
package com.zenbedex.middleware.http.wrapper

import com.zenbedex.http.model.Data
import com.zenbedex.http.model.user.GetServerTimeResp
import cn.belnorex.logger.LoggerFacade
import io.reactivex.functions.Function

internal object ServerTimeMapper : Function<Data<GetServerTimeResp>, Data<Long>> {

    override fun apply(data: Data<GetServerTimeResp>): Data<Long> {
        if(data.isStrictSuccess) {
            LoggerFacade.info("get server time success, time = %s", data.entity.server_sync_time)
            return Data(data.entity.server_sync_time)
        }
        return Data(data.code, data.error)
    }
}
