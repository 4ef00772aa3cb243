/*
 * Second step of the cancel chain: receives the profile query result and logs whether it
 * succeeded.
 */
package com.zenbedex.ui.personal.presenter

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.http.model.Data
import com.zenbedex.http.model.EmptyData
import com.zenbedex.http.model.user.UserProfileResp
import io.reactivex.functions.Function

internal class UserProfileUpdateMapper(private val streamCancelData: Data<EmptyData>)
    : Function<Data<UserProfileResp>, Data<EmptyData>> {

    // Passes the cancel result on whether or not the profile refresh succeeded
    override fun apply(data: Data<UserProfileResp>): Data<EmptyData> {
        if (data.isSuccess()) {
            LoggerFacade.info("query profile to update hk level success")
        } else {
            LoggerFacade.error("query profile to update hk level failed")
        }

        // Returning the constructor's cancel response means StreamCancelConsumer judges success by
        // the cancel call, not by the profile call.
        return streamCancelData
    }
}
