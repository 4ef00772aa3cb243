/*
 * Wraps a TradeProtocolUpdateInfoReq as a Callable. Each call() encrypts the request with the
 * RequestEncryptor and sends it with the AuthInfo through the trade provider's modifyClnAccDoc. It
 * returns the Single of PartlyEncryptedResponse as given.
 */
package com.zenbedex.middleware.http.wrapper

import com.zenbedex.http.model.partlyencrypted.PartlyEncryptedResponse
import com.zenbedex.http.model.trade.TradeProtocolUpdateInfoReq
import com.zenbedex.middleware.http.ProviderHolder
import com.zenbedex.middleware.http.crypto.RequestEncryptor
import com.seldanix.network.core.converter.AuthInfo
import io.reactivex.Single
import java.util.concurrent.Callable

internal class TradeProtocolUpdateInfoRequestCall(
    private val converter: AuthInfo,
    private val cryptoSession: RequestEncryptor,
    private val request: TradeProtocolUpdateInfoReq
) : Callable<Single<PartlyEncryptedResponse>> {

    override fun call(): Single<PartlyEncryptedResponse> {
        return ProviderHolder.tradeProvider.modifyClnAccDoc(converter, cryptoSession.encrypt(request))
    }
}
