/*
 * Logs the user profile response code and, when the response is strictly successful, saves its
 * entity in UserAccountManager, then passes the response on unchanged.
 */
package com.zenbedex.middleware.http.wrapper

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.http.model.Data
import com.zenbedex.http.model.user.UserProfileResp
import com.zenbedex.middleware.manager.UserAccountManager
import io.reactivex.functions.Function

internal object UserProfileCacheFunction :
    Function<Data<UserProfileResp>, Data<UserProfileResp>> {

    override fun apply(
        it: Data<UserProfileResp>
    ): Data<UserProfileResp> {

        LoggerFacade.info("request user profile result = " + it.code)
        // Responses that are only loosely successful, or that failed, leave the stored profile as
        // it was.
        if (it.isStrictSuccess) {
            UserAccountManager.saveUserProfile(it.entity)
        }

        return it
    }
}
