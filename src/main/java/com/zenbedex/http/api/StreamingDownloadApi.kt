/*
 * Downloads from a URL given on each call, which may be absolute; @Streaming leaves the body
 * unbuffered.
 */
package com.zenbedex.http.api

import io.reactivex.Single

import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface StreamingDownloadApi {
    @Streaming
    @GET
    fun downloadFile(@Url url: String): Single<ResponseBody>
}
