/*
 * Bundles a BidAskInfoReq with AuthInfo and a RequestEncryptor. Each call() encrypts the request
 * and passes it to the trade provider's queryBidInfo. It returns that Single of
 * PartlyEncryptedResponse unchanged.
 */
package com.zenbedex.middleware.http.wrapper

import com.zenbedex.http.model.partlyencrypted.PartlyEncryptedResponse
import com.zenbedex.http.model.trade.BidAskInfoReq
import com.zenbedex.middleware.http.ProviderHolder
import com.zenbedex.middleware.http.crypto.RequestEncryptor
import com.seldanix.network.core.converter.AuthInfo
import io.reactivex.Single
import java.util.concurrent.Callable

internal class TradeQueryRequestCall(
    private val converter: AuthInfo,
    private val cryptoSession: RequestEncryptor,
    private val request: BidAskInfoReq
) : Callable<Single<PartlyEncryptedResponse>> {

    override fun call(): Single<PartlyEncryptedResponse> {
        return ProviderHolder.tradeProvider.queryBidInfo(converter, cryptoSession.encrypt(request))
    }
}
