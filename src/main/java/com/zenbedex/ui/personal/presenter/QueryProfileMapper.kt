/*
 * A mapping step that only logs whether the profile query succeeded. It always returns the
 * Data<EmptyData> given at construction, so the earlier apply result passes through the profile
 * query unchanged.
 */
package com.zenbedex.ui.personal.presenter

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.http.model.Data
import com.zenbedex.http.model.EmptyData
import com.zenbedex.http.model.user.UserProfileResp
import io.reactivex.functions.Function

class QueryProfileMapper(private val data: Data<EmptyData>) : Function<Data<UserProfileResp>, Data<EmptyData>> {

    override fun apply(t: Data<UserProfileResp>): Data<EmptyData> {
        if (t.isSuccess) {
            LoggerFacade.info("query profile to update hk level success")
        } else {
            LoggerFacade.error("query profile to update hk level failed")
        }
        return data
    }
}
