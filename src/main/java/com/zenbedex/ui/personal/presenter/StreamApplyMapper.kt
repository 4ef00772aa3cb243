/*
 * A flatMap-style step that runs after a stream apply call. On success, it chains a profile query
 * for the current user and maps the result back to the original response through
 * QueryProfileMapper.
 */
package com.zenbedex.ui.personal.presenter

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.http.model.Data
import com.zenbedex.http.model.EmptyData
import com.zenbedex.middleware.http.action.ActionException
import com.zenbedex.middleware.http.wrapper.UserApi
import com.zenbedex.middleware.manager.UserAccountManager
import io.reactivex.functions.Function

object StreamApplyMapper : Function<Data<EmptyData>, io.reactivex.Single<Data<EmptyData>>> {

    override fun apply(t: Data<EmptyData>): io.reactivex.Single<Data<EmptyData>> {
        if (t.isSuccess) {
            LoggerFacade.info("start to query profile to update hk level")
            return UserApi.getUserProfileSafe(UserAccountManager.getUinString()).map(QueryProfileMapper(t))
        }

        // A non-success response ends this step by throwing. RxJava delivers the ActionException,
        // carrying the response code and error, to the downstream error handler.
        throw ActionException(t.code, t.error)
    }
}
