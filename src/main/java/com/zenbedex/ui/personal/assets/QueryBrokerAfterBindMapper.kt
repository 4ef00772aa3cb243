package com.zenbedex.ui.personal.assets

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.http.model.Data
import com.zenbedex.http.model.EmptyData
import com.zenbedex.middleware.http.action.ActionException
import com.zenbedex.middleware.http.wrapper.UserApi as UserAccountWrapper
import com.zenbedex.middleware.manager.UserAccountManager
import io.reactivex.functions.Function
import io.reactivex.y

internal object QueryBrokerAfterBindMapper : Function<Data<EmptyData>, y<Data<EmptyData>>> {

    override fun apply(bindData: Data<EmptyData>): y<Data<EmptyData>> {
        // A failed bind throws ActionException with its own code and error, so the broker query is
        // never sent for it.
        if (bindData.isSuccess()) {
            LoggerFacade.info("start to query broker25 to update bind settlement account status")
            // The broker accounts are queried for the current user's uin and passed through
            // BindStatusMapper.
            return UserAccountWrapper.getBrokerAccounts(UserAccountManager.getUinString())
                .c(BindStatusMapper(bindData))
        } else {
            throw ActionException(bindData.code, bindData.error)
        }
    }
}
