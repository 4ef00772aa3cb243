/*
 * Wraps a TradeProtocolInfoReq as a Callable. Each call() encrypts the request with the
 * RequestEncryptor and passes it with the AuthInfo to the trade provider's queryBcanInfo. It
 * returns that Single of PartlyEncryptedResponse.
 */
package com.zenbedex.middleware.http.wrapper

import com.zenbedex.http.model.partlyencrypted.PartlyEncryptedResponse
import com.zenbedex.http.model.trade.TradeProtocolInfoReq
import com.zenbedex.middleware.http.ProviderHolder
import com.zenbedex.middleware.http.crypto.RequestEncryptor
import com.seldanix.network.core.converter.AuthInfo
import io.reactivex.Single
import java.util.concurrent.Callable

internal class TradeProtocolInfoRequestCall(
    private val converter: AuthInfo,
    private val cryptoSession: RequestEncryptor,
    private val request: TradeProtocolInfoReq
) : Callable<Single<PartlyEncryptedResponse>> {

    override fun call(): Single<PartlyEncryptedResponse> {
        return ProviderHolder.tradeProvider.queryBcanInfo(converter, cryptoSession.encrypt(request))
    }
}
