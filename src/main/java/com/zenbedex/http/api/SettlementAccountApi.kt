/*
 * Retrofit endpoints for a user's settlement account and quote stream. Each is keyed by uin in the
 * path and carries an AuthInfo as the trade-certificate header. The quotes/stream and settleacct
 * paths each have a GET that reads and a POST that changes state, and both POSTs reply with a Data
 * wrapping EmptyData.
 */
package com.zenbedex.http.api

import com.zenbedex.http.model.Data
import com.zenbedex.http.model.EmptyData
import com.zenbedex.http.model.user.BindSettlementAccountReq
import com.zenbedex.http.model.user.StreamApplyOrCancelReq
import com.zenbedex.http.model.user.StreamApplyRecordResp
import com.zenbedex.http.model.user.UnboundSettlementAccountResp
import com.seldanix.network.core.converter.AuthInfo

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface SettlementAccountApi {
    @GET(" /v1/icbca/users/{uin}/quotes/stream")
    fun getStreamApplyRecord(@Path("uin") uin: String, @Header("YY-Android-Internal-Trade-Certificate") auth: AuthInfo) : Single<StreamApplyRecordResp>

    @POST("/v1/icbca/users/{uin}/settleacct")
    fun bindSettlementAccount(@Path("uin") uin: String, @Header("YY-Android-Internal-Trade-Certificate") auth: AuthInfo, @Body req : BindSettlementAccountReq) : Single<Data<EmptyData>>

    @POST("/v1/icbca/users/{uin}/quotes/stream")
    fun applyOrCancelStream(@Path("uin") uin: String, @Header("YY-Android-Internal-Trade-Certificate") auth: AuthInfo, @Body req : StreamApplyOrCancelReq) : Single<Data<EmptyData>>

    /**
     * investacct, sent as a query parameter, selects whose unbound settlement accounts are
     * returned.
     */
    @GET("/v1/icbca/users/{uin}/settleacct")
    fun getUnboundSettlementAccount(@Path("uin") uin: String, @Header("YY-Android-Internal-Trade-Certificate") auth: AuthInfo, @Query("investacct") investAcct : String) : Single<UnboundSettlementAccountResp>
}
