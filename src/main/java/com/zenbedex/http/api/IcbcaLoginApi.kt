/*
 * Retrofit endpoints for login, logout and password validation under the icbca services path; each
 * posts a typed request body and emits its own typed response once.
 */
package com.zenbedex.http.api

import com.zenbedex.http.model.user.IcbcaLoginReq
import com.zenbedex.http.model.user.IcbcaLoginResp
import com.zenbedex.http.model.user.IcbcaLogoutReq
import com.zenbedex.http.model.user.IcbcaLogoutResp
import com.zenbedex.http.model.user.IcbcaPwdValidateReq
import com.zenbedex.http.model.user.IcbcaPwdValidateResp

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.POST

interface IcbcaLoginApi {
    @POST("/v1/icbca/services/login")
    fun login(@Body req: IcbcaLoginReq): Single<IcbcaLoginResp>

    @POST("/v1/icbca/services/logout")
    fun logout(@Body req: IcbcaLogoutReq): Single<IcbcaLogoutResp>

    /**
     * Replies with IcbcaPwdValidateResp directly, not with a Data wrapper.
     */
    @POST("/v1/icbca/services/pwd/validate")
    fun validatePassword(@Body req: IcbcaPwdValidateReq): Single<IcbcaPwdValidateResp>
}
