/*
 * Wraps an order-cancel request so that encryption and sending happen when call() runs. The
 * OrderCancelReq is encrypted with the given RequestEncryptor and passed, with the nullable
 * AuthInfo unchanged, to the trade provider's cancelOrder, whose Single is returned as is.
 */
package com.zenbedex.middleware.http.wrapper

import com.zenbedex.http.model.partlyencrypted.PartlyEncryptedResponse
import com.zenbedex.http.model.trade.OrderCancelReq
import com.zenbedex.middleware.http.crypto.RequestEncryptor
import com.zenbedex.middleware.http.ProviderHolder
import com.seldanix.network.core.converter.AuthInfo
import io.reactivex.Single
import java.security.GeneralSecurityException
import java.util.concurrent.Callable

internal class EncryptedOrderCancelCall(
        private val converter: AuthInfo?,
        private val cryptoHelper: RequestEncryptor,
        private val request: OrderCancelReq) : Callable<Single<PartlyEncryptedResponse>> {

    @Throws(GeneralSecurityException::class)
    override fun call(): Single<PartlyEncryptedResponse> {
        // Encryption is evaluated as an argument before cancelOrder is called, so a
        // GeneralSecurityException leaves call() with no cancel sent.
        return ProviderHolder.tradeProvider.cancelOrder(converter, cryptoHelper.encrypt(request))
    }
}
