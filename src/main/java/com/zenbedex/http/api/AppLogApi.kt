/*
 * Retrofit endpoint posting app log events; the body is passed as a String and the reply carries
 * no entity.
 */
package com.zenbedex.http.api

import com.zenbedex.http.model.Data
import com.zenbedex.http.model.EmptyData

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.POST

interface AppLogApi {
    @POST("/v1/icbca/applog/events")
    fun postEvents(@Body appLogBody: String): Single<Data<EmptyData>>
}
