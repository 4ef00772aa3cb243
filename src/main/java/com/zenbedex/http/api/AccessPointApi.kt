/*
 * Retrofit endpoints that each fetch one access-point config, sh or hk, emitted once as an
 * AppApResp.
 */
package com.zenbedex.http.api

import com.zenbedex.http.model.serverconfig.AppApResp

import io.reactivex.Single

import retrofit2.http.GET

interface AccessPointApi {
    @GET("/v1/cms/majapp/config/shAccessPoint")
    fun getShAccessPoint(): Single<AppApResp>

    @GET("/v1/cms/majapp/config/hkAccessPoint")
    fun getHkAccessPoint(): Single<AppApResp>
}
