/*
 * Sends the built password-validation request. loginWithCaptcha uses it with flatMap, so the
 * returned Single takes the request's place in the chain and its response flows on to
 * LoginResultMapper.
 */
package com.zenbedex.ui.personal.login

import com.zenbedex.http.model.user.IcbcaPwdValidateReq
import com.zenbedex.http.model.user.IcbcaPwdValidateResp
import com.zenbedex.middleware.http.wrapper.UserApi
import io.reactivex.Single
import io.reactivex.functions.Function

/**
 * Send the password validation request
 */
internal object PwdValidateCaller : Function<IcbcaPwdValidateReq, Single<IcbcaPwdValidateResp>> {
    override fun apply(requestBody: IcbcaPwdValidateReq): Single<IcbcaPwdValidateResp> =
        UserApi.validatePassword(requestBody)
}
