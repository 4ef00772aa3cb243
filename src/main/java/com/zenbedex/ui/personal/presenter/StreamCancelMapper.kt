/*
 * Used in flatMap after the cancel call: a successful cancel starts a user-profile query, and
 * UserProfileUpdateMapper replaces that query's result with the cancel response.
 */
package com.zenbedex.ui.personal.presenter

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.http.model.Data
import com.zenbedex.http.model.EmptyData
import com.zenbedex.middleware.http.action.ActionException
import com.zenbedex.middleware.http.wrapper.UserApi
import com.zenbedex.middleware.manager.UserAccountManager
import io.reactivex.functions.Function
import io.reactivex.Single

internal object StreamCancelMapper : Function<Data<EmptyData>, Single<Data<EmptyData>>> {

    override fun apply(streamCancelData: Data<EmptyData>): Single<Data<EmptyData>> {
        if (streamCancelData.isSuccess()) {
            LoggerFacade.info("start to query profile to update hk level")
            return UserApi.getUserProfileSafe(UserAccountManager.getUinString())
                    .map(UserProfileUpdateMapper(streamCancelData))
        } else {
            // A failed cancel throws inside flatMap, so StreamCancelErrorConsumer gets an
            // ActionException with the server code and error text.
            throw ActionException(streamCancelData.code, streamCancelData.error)
        }
    }
}
