/*
 * Turns an OrderDetailReq into a query for today's order detail: call() encrypts it with the given
 * RequestEncryptor and passes it, with the AuthInfo, to the trade provider, returning that Single
 * of the partly encrypted response.
 */
package com.zenbedex.middleware.http.wrapper

import com.zenbedex.http.model.partlyencrypted.PartlyEncryptedResponse
import com.zenbedex.http.model.trade.OrderDetailReq
import com.zenbedex.middleware.http.ProviderHolder
import com.zenbedex.middleware.http.crypto.RequestEncryptor
import com.seldanix.network.core.converter.AuthInfo
import io.reactivex.Single
import java.security.GeneralSecurityException
import java.util.concurrent.Callable

/**
 * The three values are kept as given, so a repeated call() sends the same request, encrypted
 * again.
 */
internal class TodayOrderDetailCall(
        private val converter: AuthInfo,
        private val crypto: RequestEncryptor,
        private val request: OrderDetailReq
) : Callable<Single<PartlyEncryptedResponse>> {
    /**
     * The request is encrypted each time call() runs, not when constructed. Encryption errors
     * surface from call() as GeneralSecurityException.
     */
    @Throws(GeneralSecurityException::class)
    override fun call(): Single<PartlyEncryptedResponse> = ProviderHolder.tradeProvider.queryTodayOrderDetail(converter, crypto.encrypt(request))
}
