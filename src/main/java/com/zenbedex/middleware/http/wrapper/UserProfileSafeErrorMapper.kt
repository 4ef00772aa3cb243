/*
 * Turns an error into user profile error Data from ActionErrors, so a failed profile request emits
 * a value instead of an error.
 */
package com.zenbedex.middleware.http.wrapper

import com.zenbedex.http.model.Data
import com.zenbedex.http.model.user.UserProfileResp
import com.zenbedex.middleware.http.action.ActionErrors
import io.reactivex.functions.Function

internal object UserProfileSafeErrorMapper :
    Function<Throwable, Data<UserProfileResp>> {

    override fun apply(
        it: Throwable
    ): Data<UserProfileResp> {
        return ActionErrors.toErrorData<UserProfileResp>(it)
    }
}
