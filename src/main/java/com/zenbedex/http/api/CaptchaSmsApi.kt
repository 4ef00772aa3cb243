package com.zenbedex.http.api

import com.zenbedex.http.model.user.IcbcaCheckCaptchaReq
import com.zenbedex.http.model.user.IcbcaCheckCaptchaResp
import com.zenbedex.http.model.user.IcbcaGetCaptchaReq
import com.zenbedex.http.model.user.IcbcaGetCaptchaResp
import com.zenbedex.http.model.user.IcbcaSmsReq
import com.zenbedex.http.model.user.IcbcaSmsResp
import com.zenbedex.http.model.user.IcbcaSmsValidateReq
import com.zenbedex.http.model.user.IcbcaSmsValidateResp

import io.reactivex.y

import retrofit2.http.Body
import retrofit2.http.POST

interface CaptchaSmsApi {
    @POST("/v1/icbca/services/captcha")
    fun getCaptcha(@Body req: IcbcaGetCaptchaReq): y<IcbcaGetCaptchaResp>

    @POST("/v1/icbca/services/captcha/check")
    fun checkCaptcha(@Body req: IcbcaCheckCaptchaReq): y<IcbcaCheckCaptchaResp>

    @POST("/v1/icbca/services/sms")
    fun sendSms(@Body req: IcbcaSmsReq): y<IcbcaSmsResp>

    @POST("/v1/icbca/services/sms/validate")
    fun validateSms(@Body req: IcbcaSmsValidateReq): y<IcbcaSmsValidateResp>
}
