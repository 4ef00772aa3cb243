/*
 * Builds the margin ratio query lazily: call encrypts the margin scale request with the given
 * encryptor and sends it through the trade provider along with the given auth info, returning the
 * pending response. Because the Single is created inside call, encryption happens on each call and
 * not when the object is constructed.
 */
package com.zenbedex.middleware.http.wrapper

import com.zenbedex.http.model.partlyencrypted.PartlyEncryptedResponse
import com.zenbedex.http.model.trade.MarginScaleReq
import com.zenbedex.middleware.http.ProviderHolder
import com.zenbedex.middleware.http.crypto.RequestEncryptor
import com.seldanix.network.core.converter.AuthInfo
import io.reactivex.Single
import java.security.GeneralSecurityException
import java.util.concurrent.Callable

/**
 * 加密的
 */
internal class MarginScaleCallable(
    val converter: AuthInfo,
    val encryptor: RequestEncryptor,
    val request: MarginScaleReq
) : Callable<Single<PartlyEncryptedResponse>> {
    /**
     * Encryption runs only when call() runs. A GeneralSecurityException from encrypt escapes
     * call(), and queryMarginRatioInfo is then never invoked.
     */
    @Throws(GeneralSecurityException::class)
    override fun call(): Single<PartlyEncryptedResponse> {
        // The whole request object is encrypted, and only the encrypted form is passed to the
        // provider.
        val encryptedReq = encryptor.encrypt(request)
        // The auth info goes to the provider next to the encrypted body.
        return ProviderHolder.tradeProvider.queryMarginRatioInfo(converter, encryptedReq)
    }
}
