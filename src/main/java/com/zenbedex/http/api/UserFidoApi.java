/*
 * Declares the Retrofit endpoints for the device support check, the paired FIDO registration
 * send/receive calls, and reading or updating a user's profile and broker accounts. Every method
 * returns a Single of a Data envelope, and no request is made until that Single is subscribed.
 * Unlike FidoAuthApi, the uin path segment here is a String, so callers pass it already formatted.
 */
package com.zenbedex.http.api;

import com.zenbedex.http.model.Data;
import com.zenbedex.http.model.fido.CheckNetSupportFidoReq;
import com.zenbedex.http.model.fido.CheckNetSupportFidoResp;
import com.zenbedex.http.model.fido.RegReceiveReq;
import com.zenbedex.http.model.fido.RegReceiveResp;
import com.zenbedex.http.model.fido.RegSendReq;
import com.zenbedex.http.model.fido.RegSendResp;
import com.zenbedex.http.model.user.BrokerAccountsResp;
import com.zenbedex.http.model.user.EditUserBaseDataReq;
import com.zenbedex.http.model.user.UserProfileResp;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface UserFidoApi {
    // 查询设备是否支持
    @POST("/v1/icbca/users/biometrics/device/support")
    Single<Data<CheckNetSupportFidoResp>> checkNetSupportFido(@Body CheckNetSupportFidoReq checkNetSupportFidoReq);

    // FIDO注册信息请求
    @POST("/v1/icbca/users/biometrics/reg/send")
    Single<Data<RegSendResp>> sendFidoReg(@Body RegSendReq regSendReq);

    /**
     * Counterpart of sendFidoReg at the reg/receive path; the RegReceiveReq body is posted
     * unchanged.
     */
    @POST("/v1/icbca/users/biometrics/reg/receive")
    Single<Data<RegReceiveResp>> receiveFidoReg(@Body RegReceiveReq regReceiveReq);

    /**
     * 更新用户信息
     * @param uin 用户id
     * @param editUserReq 用户信息
     * @return 结果
     */
    @POST("/v1/icbca/users/{uin}/profile")
    Single<Data<String>> editUserProfile(@Path("uin") String uin, @Body EditUserBaseDataReq editUserReq);

    /**
     * 获取用户信息
     * @param uin 用户id
     */
    @GET("/v1/icbca/users/{uin}/profile")
    Single<Data<UserProfileResp>> getUserProfile(@Path("uin") String uin);

    /**
     * broker25 is a fixed literal in the path, not a parameter; only uin is substituted.
     */
    @GET("/v1/icbca/users/{uin}/accounts/broker25")
    Single<Data<BrokerAccountsResp>> getBrokerAccounts(@Path("uin") String uin);
}
