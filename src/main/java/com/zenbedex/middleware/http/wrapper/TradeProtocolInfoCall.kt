/*
 * Defers a protocol-info request. call() encrypts the TradeProtocolInfoReq with the
 * RequestEncryptor and sends it with the AuthInfo through the trade provider's queryClnAccDocList,
 * returning that Single.
 */
package com.zenbedex.middleware.http.wrapper

import com.zenbedex.http.model.partlyencrypted.PartlyEncryptedResponse
import com.zenbedex.http.model.trade.TradeProtocolInfoReq
import com.zenbedex.middleware.http.ProviderHolder
import com.zenbedex.middleware.http.crypto.RequestEncryptor
import com.seldanix.network.core.converter.AuthInfo
import io.reactivex.Single
import java.security.GeneralSecurityException
import java.util.concurrent.Callable

internal class TradeProtocolInfoCall(
        private val converter: AuthInfo,
        private val crypto: RequestEncryptor,
        private val request: TradeProtocolInfoReq
) : Callable<Single<PartlyEncryptedResponse>> {
    /**
     * Every invocation of call encrypts the request again and asks the provider for a new Single.
     */
    @Throws(GeneralSecurityException::class)
    override fun call(): Single<PartlyEncryptedResponse> = ProviderHolder.tradeProvider.queryClnAccDocList(converter, crypto.encrypt(request))
}
