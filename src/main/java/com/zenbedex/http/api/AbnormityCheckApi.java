/*
 * Declares a Retrofit POST call that sends a UinReq body to the abnormity check endpoint; the
 * Single emits one Data-wrapped untyped result or an error.
 */
package com.zenbedex.http.api;

import com.zenbedex.http.model.Data;
import com.zenbedex.http.model.user.UinReq;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AbnormityCheckApi {

    /**
     * 异常检查
     * @param request 请求对象
     */
    @POST("/v1/icbca/services/abnormity/check")
    Single<Data<Object>> checkAbnormity(@Body UinReq request);

}
