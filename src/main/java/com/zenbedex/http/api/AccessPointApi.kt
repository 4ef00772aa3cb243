package com.zenbedex.http.api

import com.zenbedex.http.model.serverconfig.AppApResp

import io.reactivex.y

import retrofit2.http.GET

interface AccessPointApi {
    @GET("/v1/cms/majapp/config/shAccessPoint")
    fun getShAccessPoint(): y<AppApResp>

    @GET("/v1/cms/majapp/config/hkAccessPoint")
    fun getHkAccessPoint(): y<AppApResp>
}
