/*
 * Retrofit endpoints for captcha and SMS checks; each posts its typed request as the body and
 * emits one typed response through a Single.
 */
package com.zenbedex.http.api

import com.zenbedex.http.model.user.IcbcaCheckCaptchaReq
import com.zenbedex.http.model.user.IcbcaCheckCaptchaResp
import com.zenbedex.http.model.user.IcbcaGetCaptchaReq
import com.zenbedex.http.model.user.IcbcaGetCaptchaResp
import com.zenbedex.http.model.user.IcbcaSmsReq
import com.zenbedex.http.model.user.IcbcaSmsResp
import com.zenbedex.http.model.user.IcbcaSmsValidateReq
import com.zenbedex.http.model.user.IcbcaSmsValidateResp

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.POST

interface CaptchaSmsApi {
    @POST("/v1/icbca/services/captcha")
    fun getCaptcha(@Body req: IcbcaGetCaptchaReq): Single<IcbcaGetCaptchaResp>

    /**
     * Posts to the check sub-path of the captcha path that getCaptcha uses.
     */
    @POST("/v1/icbca/services/captcha/check")
    fun checkCaptcha(@Body req: IcbcaCheckCaptchaReq): Single<IcbcaCheckCaptchaResp>

    @POST("/v1/icbca/services/sms")
    fun sendSms(@Body req: IcbcaSmsReq): Single<IcbcaSmsResp>

    /**
     * Posts to the validate sub-path of the sms path that sendSms uses.
     */
    @POST("/v1/icbca/services/sms/validate")
    fun validateSms(@Body req: IcbcaSmsValidateReq): Single<IcbcaSmsValidateResp>
}
