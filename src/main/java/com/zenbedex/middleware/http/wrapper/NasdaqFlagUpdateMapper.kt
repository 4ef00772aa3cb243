/*
 * Turns the response of a flag update into Data<Any>. A failed response is logged and thrown as
 * ActionException with its code and error, which ends an RxJava map with that error. On success
 * the user's report status is reset and only the code is kept.
 */
package com.zenbedex.middleware.http.wrapper

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.http.model.Data
import com.zenbedex.middleware.http.action.ActionException
import com.zenbedex.middleware.manager.UserAccountManager
import io.reactivex.functions.Function

internal class NasdaqFlagUpdateMapper(
        private val flag: Int) : Function<Data<String>, Data<Any>> {

    override fun apply(stringData: Data<String>): Data<Any> {
        if (!stringData.isSuccess) {
            LoggerFacade.error("update nasdaq failed, errorCode = " + stringData.code + ", error = " + stringData.error)
            throw ActionException(stringData.code, stringData.error)
        }
        // Status becomes 0 whatever the value of flag; flag appears only in the log line.
        UserAccountManager.setNsqReportStatus(0)
        LoggerFacade.info("update user nasdaq professional investor flag successfully, flag = $flag")
        // Only the response code survives, and the other two constructor arguments are null.
        return Data<Any>(stringData.code, null, null)
    }
}
