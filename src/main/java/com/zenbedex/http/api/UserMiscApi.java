/*
 * Two standalone user endpoints: a GET of the server time and a POST reporting the disclaimer,
 * each returning a Single of Data.
 */
package com.zenbedex.http.api;

import com.zenbedex.http.model.Data;
import com.zenbedex.http.model.None;
import com.zenbedex.http.model.user.GetServerTimeResp;
import com.zenbedex.http.model.user.ReportDisclaimerReq;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface UserMiscApi {
    @GET("/v1/icbca/users/servertime")
    Single<Data<GetServerTimeResp>> getServerTime();

    /**
     * The entity type None means the reply's data field is unused; judge it by isSuccess, because
     * isStrictSuccess also needs a non-null entity.
     */
    @POST("/v1/icbca/users/disclaimer")
    Single<Data<None>> reportDisclaimer(@Body ReportDisclaimerReq body);
}
