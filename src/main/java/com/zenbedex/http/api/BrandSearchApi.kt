/*
 * Retrofit brand search: the kw query is added to the fixed rows=999 and omitHeader=true
 * parameters of the smartBox path.
 */
package com.zenbedex.http.api

import com.zenbedex.http.model.portfolio.SearchBrandResp

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Query

interface BrandSearchApi {
    @GET("/solr/brand/v1/smartBox/?rows=999&omitHeader=true")
    fun searchBrand(@Query("kw") key: String): Single<SearchBrandResp>
}
