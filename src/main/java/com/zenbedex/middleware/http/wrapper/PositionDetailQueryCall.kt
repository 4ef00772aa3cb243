/*
 * Defers a position-detail query. call() encrypts the PositionDetailQueryReq with the
 * RequestEncryptor and submits it with the AuthInfo via the trade provider's queryTradeOrderPage,
 * returning that Single.
 */
package com.zenbedex.middleware.http.wrapper

import com.zenbedex.http.model.partlyencrypted.PartlyEncryptedResponse
import com.zenbedex.http.model.trade.PositionDetailQueryReq
import com.zenbedex.middleware.http.ProviderHolder
import com.zenbedex.middleware.http.crypto.RequestEncryptor
import com.seldanix.network.core.converter.AuthInfo
import io.reactivex.Single
import java.security.GeneralSecurityException
import java.util.concurrent.Callable

internal class PositionDetailQueryCall(
        private val converter: AuthInfo,
        private val crypto: RequestEncryptor,
        private val request: PositionDetailQueryReq
) : Callable<Single<PartlyEncryptedResponse>> {
    /**
     * An encryption failure escapes call as a GeneralSecurityException rather than arriving as an
     * error inside the Single.
     */
    @Throws(GeneralSecurityException::class)
    override fun call(): Single<PartlyEncryptedResponse> = ProviderHolder.tradeProvider.queryTradeOrderPage(converter, crypto.encrypt(request))
}
