/*
 * Sends a new-order confirmation. call() encrypts the TradeNewOrderConfirmReq with the
 * RequestEncryptor and hands it, with the AuthInfo, to the trade provider's validateOrderCreate,
 * whose Single is returned.
 */
package com.zenbedex.middleware.http.wrapper

import com.zenbedex.http.model.partlyencrypted.PartlyEncryptedResponse
import com.zenbedex.http.model.trade.TradeNewOrderConfirmReq
import com.zenbedex.middleware.http.ProviderHolder
import com.zenbedex.middleware.http.crypto.RequestEncryptor
import com.seldanix.network.core.converter.AuthInfo
import io.reactivex.Single
import java.security.GeneralSecurityException
import java.util.concurrent.Callable

internal class TradeNewOrderConfirmCall(
        private val converter: AuthInfo,
        private val crypto: RequestEncryptor,
        private val request: TradeNewOrderConfirmReq
) : Callable<Single<PartlyEncryptedResponse>> {
    @Throws(GeneralSecurityException::class)
    override fun call(): Single<PartlyEncryptedResponse> = ProviderHolder.tradeProvider.validateOrderCreate(converter, crypto.encrypt(request))
}
