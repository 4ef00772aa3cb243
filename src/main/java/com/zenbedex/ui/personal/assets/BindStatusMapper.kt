/*
 * Maps the broker-accounts query made after a successful bind back to the original bind response,
 * so the stream downstream still carries the bind result.
 */
package com.zenbedex.ui.personal.assets

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.http.model.Data
import com.zenbedex.http.model.EmptyData
import com.zenbedex.http.model.user.BrokerAccountsResp
import io.reactivex.functions.Function

internal class BindStatusMapper(private val bindData: Data<EmptyData>) : Function<Data<BrokerAccountsResp>, Data<EmptyData>> {

    override fun apply(data: Data<BrokerAccountsResp>): Data<EmptyData> {
        if (data.isSuccess()) {
            LoggerFacade.info("query broker25 to update bind settlement account status success")
        } else {
            LoggerFacade.error("query broker25 to update bind settlement account status failed, errorCode = ${data.code}")
        }
        // The broker query outcome only affects the log; a failed query does not fail the bind,
        // and the bindData given to the constructor is returned either way.
        return bindData
    }
}
