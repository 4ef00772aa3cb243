/*
 * Builds the today-order query lazily. The request is encrypted only when call runs, so encryption
 * errors are thrown from call rather than emitted by the Single. The returned Single comes from
 * the trade provider's queryTodayOrderEn, called with the auth info and encrypted body. The same
 * encryptor must later decrypt the response with its key.
 */
package com.zenbedex.middleware.http.wrapper

import com.zenbedex.http.model.partlyencrypted.PartlyEncryptedResponse
import com.zenbedex.http.model.trade.OrderTodayReq
import com.zenbedex.middleware.http.ProviderHolder
import com.zenbedex.middleware.http.crypto.RequestEncryptor
import com.seldanix.network.core.converter.AuthInfo
import io.reactivex.Single
import java.security.GeneralSecurityException
import java.util.concurrent.Callable

internal class OrderTodayCallable internal constructor(
    private val converter: AuthInfo,
    private val encryptor: RequestEncryptor,
    private val request: OrderTodayReq
) : Callable<Single<PartlyEncryptedResponse>> {

    @Throws(GeneralSecurityException::class)
    override fun call(): Single<PartlyEncryptedResponse> {

        return ProviderHolder.tradeProvider.run {
            queryTodayOrderEn(
                converter,
                encryptor.encrypt(request)
            )
        }
    }
}
