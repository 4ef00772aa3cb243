/*
 * Logs the result of a device registration call as an RxJava success callback, without acting on
 * it in any other way.
 */
package com.zenbedex.middleware.http.wrapper

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.http.model.Data
import com.zenbedex.http.model.user.RegisterDeviceResp
import io.reactivex.functions.Consumer

internal object RegisterDeviceConsumer : Consumer<Data<RegisterDeviceResp>> {
    override fun accept(data: Data<RegisterDeviceResp>) {
        LoggerFacade.info("register device, result = $data")
    }
}
