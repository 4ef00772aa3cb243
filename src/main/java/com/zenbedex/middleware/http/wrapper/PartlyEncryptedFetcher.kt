/*
 * A Callable that, when invoked, encrypts the stored PositionAndFundReq with the RequestEncryptor.
 * It returns the trade provider's Single for the full position-and-fund query, passing the
 * AuthInfo along. Because encryption runs inside call(), a GeneralSecurityException surfaces
 * there, not at construction.
 */
package com.zenbedex.middleware.http.wrapper

import com.zenbedex.http.model.partlyencrypted.PartlyEncryptedResponse
import com.zenbedex.http.model.trade.PositionAndFundReq
import com.zenbedex.middleware.http.crypto.RequestEncryptor
import com.zenbedex.middleware.http.ProviderHolder
import com.seldanix.network.core.converter.AuthInfo
import io.reactivex.Single
import java.security.GeneralSecurityException
import java.util.concurrent.Callable

internal class PartlyEncryptedFetcher(private val converter: AuthInfo,
                                      private val crypto: RequestEncryptor,
                                      private val request: PositionAndFundReq) : Callable<Single<PartlyEncryptedResponse>> {

    @Throws(GeneralSecurityException::class)
    override fun call(): Single<PartlyEncryptedResponse> {
        val encryptedRequest = crypto.encrypt(request)
        return ProviderHolder.tradeProvider.queryFullPositionAndFund(converter, encryptedRequest)
    }

}
