/*
 * Defers an order-history page query. When call() runs, the OrderHistoryPageReq is encrypted with
 * the given RequestEncryptor and sent with the AuthInfo through the trade provider's
 * queryHistoryOrderPage.
 */
package com.zenbedex.middleware.http.wrapper

import com.zenbedex.http.model.partlyencrypted.PartlyEncryptedResponse
import com.zenbedex.http.model.trade.OrderHistoryPageReq
import com.zenbedex.middleware.http.ProviderHolder
import com.zenbedex.middleware.http.crypto.RequestEncryptor
import com.seldanix.network.core.converter.AuthInfo
import io.reactivex.Single
import java.security.GeneralSecurityException
import java.util.concurrent.Callable

internal class OrderHistoryPageCall(
        private val converter: AuthInfo,
        private val crypto: RequestEncryptor,
        private val request: OrderHistoryPageReq
) : Callable<Single<PartlyEncryptedResponse>> {
    /**
     * Encryption runs inside call, so a GeneralSecurityException from encrypt is thrown before any
     * Single exists.
     */
    @Throws(GeneralSecurityException::class)
    override fun call(): Single<PartlyEncryptedResponse> = ProviderHolder.tradeProvider.queryHistoryOrderPage(converter, crypto.encrypt(request))
}
