/*
 * Retrofit endpoint posting to the create/newipo path; the AuthInfo argument goes out as the
 * YY-Android-Internal-Trade-Certificate header along with the request body.
 */
package com.zenbedex.http.api

import com.zenbedex.http.model.trade.IpoTradeNewIpoReq
import com.zenbedex.http.model.trade.IpoTradeNewIpoResp
import com.seldanix.network.core.converter.AuthInfo

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface IpoTradeApi {
    @POST("/common/v1/cash/user/create/newipo")
    fun createNewIpo(@Header("YY-Android-Internal-Trade-Certificate") auth : AuthInfo, @Body req: IpoTradeNewIpoReq) : Single<IpoTradeNewIpoResp>
}
