/*
 * Opens the push stream; @Streaming leaves the body unbuffered, so it can be read while data is
 * still arriving.
 */
package com.zenbedex.http.api

import com.zenbedex.http.model.misc.EventSourceReq

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Streaming

interface EventSourceApi {
    @Streaming
    @POST("/v1/push")
    fun openEventStream(@Body req: EventSourceReq): io.reactivex.Observable<ResponseBody>
}
