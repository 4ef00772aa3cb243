package com.zenbedex.http.api

import com.zenbedex.http.model.user.IcbcaLoginReq
import com.zenbedex.http.model.user.IcbcaLoginResp
import com.zenbedex.http.model.user.IcbcaLogoutReq
import com.zenbedex.http.model.user.IcbcaLogoutResp
import com.zenbedex.http.model.user.IcbcaPwdValidateReq
import com.zenbedex.http.model.user.IcbcaPwdValidateResp

import io.reactivex.y

import retrofit2.http.Body
import retrofit2.http.POST

interface IcbcaLoginApi {
    @POST("/v1/icbca/services/login")
    fun login(@Body req: IcbcaLoginReq): y<IcbcaLoginResp>

    @POST("/v1/icbca/services/logout")
    fun logout(@Body req: IcbcaLogoutReq): y<IcbcaLogoutResp>

    @POST("/v1/icbca/services/pwd/validate")
    fun validatePassword(@Body req: IcbcaPwdValidateReq): y<IcbcaPwdValidateResp>
}
