/*
 * Used in flatMap after the bind call: a successful bind starts a broker-accounts query for the
 * current user, and BindStatusMapper replaces that query's result with the bind response.
 */
package com.zenbedex.ui.personal.assets

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.http.model.Data
import com.zenbedex.http.model.EmptyData
import com.zenbedex.middleware.http.action.ActionException
import com.zenbedex.middleware.http.wrapper.UserApi
import com.zenbedex.middleware.manager.UserAccountManager
import io.reactivex.functions.Function
import io.reactivex.Single

internal object QueryBrokerAfterBindMapper : Function<Data<EmptyData>, Single<Data<EmptyData>>> {

    override fun apply(bindData: Data<EmptyData>): Single<Data<EmptyData>> {
        if (bindData.isSuccess()) {
            LoggerFacade.info("start to query broker25 to update bind settlement account status")
            return UserApi.getBrokerAccounts(UserAccountManager.getUinString())
                .map(BindStatusMapper(bindData))
        } else {
            // Throwing inside flatMap turns a failed bind into an error signal, so
            // BindErrorConsumer gets an ActionException with the server code and error text.
            throw ActionException(bindData.code, bindData.error)
        }
    }
}
