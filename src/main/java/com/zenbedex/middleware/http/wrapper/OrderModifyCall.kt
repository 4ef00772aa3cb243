/*
 * Wraps an order modification as a Callable. call() encrypts the OrderModifyReq with the
 * RequestEncryptor and passes it, with the AuthInfo, to the trade provider's modifyOrder,
 * returning its Single.
 */
package com.zenbedex.middleware.http.wrapper

import com.zenbedex.http.model.partlyencrypted.PartlyEncryptedResponse
import com.zenbedex.http.model.trade.OrderModifyReq
import com.zenbedex.middleware.http.ProviderHolder
import com.zenbedex.middleware.http.crypto.RequestEncryptor
import com.seldanix.network.core.converter.AuthInfo
import io.reactivex.Single
import java.security.GeneralSecurityException
import java.util.concurrent.Callable

internal class OrderModifyCall(
        private val converter: AuthInfo,
        private val crypto: RequestEncryptor,
        private val request: OrderModifyReq
) : Callable<Single<PartlyEncryptedResponse>> {
    /**
     * Nothing is encrypted at construction; each call() invocation encrypts the request again.
     */
    @Throws(GeneralSecurityException::class)
    override fun call(): Single<PartlyEncryptedResponse> = ProviderHolder.tradeProvider.modifyOrder(converter, crypto.encrypt(request))
}
