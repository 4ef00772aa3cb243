/*
 * Declares the Retrofit endpoints under /v1/icbca/users for a user's biometric status, device
 * registration, FIDO deregistration and a paired send/receive authentication exchange. Each method
 * returns an RxJava Single, and Retrofit's Rx adapter performs the HTTP call only when it is
 * subscribed. Every POST here wraps its reply in a Data envelope, so callers check the code before
 * reading the entity. Only the status GET returns its model directly.
 */
package com.zenbedex.http.api;

import com.zenbedex.http.model.Data;
import com.zenbedex.http.model.fido.AuthReceiveReq;
import com.zenbedex.http.model.fido.AuthReceiveResp;
import com.zenbedex.http.model.fido.AuthSendReq;
import com.zenbedex.http.model.fido.AuthSendResp;
import com.zenbedex.http.model.fido.RegDeleteReq;
import com.zenbedex.http.model.fido.RegDeleteResp;
import com.zenbedex.http.model.user.IcbcaBiometricsStatusResp;
import com.zenbedex.http.model.user.RegisterDeviceReq;
import com.zenbedex.http.model.user.RegisterDeviceResp;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface FidoAuthApi {
    /**
     * 通过用户标识查询用户icbca生物识别状态
     * @param uin 用户id
     * @return 用户icbca生物识别状态
     */
    @GET("/v1/icbca/users/{uin}/biometrics/status")
    Single<IcbcaBiometricsStatusResp> getBiometricsStatus(@Path("uin") int uin);



    /**
     * Posts the RegisterDeviceReq body as given and wraps the reply in Data, unlike
     * getBiometricsStatus above, which returns its model unwrapped.
     */
    @POST("/v1/icbca/users/devices")
    Single<Data<RegisterDeviceResp>> registerDevice(@Body RegisterDeviceReq registerDeviceReq);

    /**
     * FIDO注销 - 请求datum
     */
    @POST("/v1/icbca/users/biometrics/reg/delete")
    Single<Data<RegDeleteResp>> deleteFidoReg(@Body RegDeleteReq regDeleteReq);
    /**
     * FIDO验证请求数据
     */
    @POST("/v1/icbca/users/biometrics/auth/send")
    Single<Data<AuthSendResp>> sendFidoAuth(@Body AuthSendReq authSendReq);
    /**
     * FIDO验证数据响应
     */
    @POST("/v1/icbca/users/biometrics/auth/receive")
    Single<Data<AuthReceiveResp>> receiveFidoAuth(@Body AuthReceiveReq authReceiveReq);
}
