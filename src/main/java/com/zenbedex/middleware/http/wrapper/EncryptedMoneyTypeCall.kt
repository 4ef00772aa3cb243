/*
 * Wraps one position-summary request so that encryption and sending happen together when call()
 * runs rather than when the object is built. The MoneyTypeReq is encrypted with the given
 * RequestEncryptor and the result goes to the trade provider's queryPositionSummary. The nullable
 * AuthInfo is passed along unchanged, and the Single from the provider is returned without extra
 * scheduling.
 */
package com.zenbedex.middleware.http.wrapper

import com.zenbedex.http.model.partlyencrypted.PartlyEncryptedResponse
import com.zenbedex.http.model.trade.MoneyTypeReq
import com.zenbedex.middleware.http.crypto.RequestEncryptor
import com.zenbedex.middleware.http.ProviderHolder
import com.seldanix.network.core.converter.AuthInfo
import io.reactivex.Single
import java.security.GeneralSecurityException
import java.util.concurrent.Callable

/**
 * Holds only immutable references, so call() can run more than once; each run encrypts the request
 * again and issues a new query.
 */
internal class EncryptedMoneyTypeCall(
        private val converter: AuthInfo?,
        private val cryptoHelper: RequestEncryptor,
        private val request: MoneyTypeReq) : Callable<Single<PartlyEncryptedResponse>> {

    /**
     * encrypt runs before queryPositionSummary is invoked, so a GeneralSecurityException leaves call()
     * with no request made.
     */
    @Throws(GeneralSecurityException::class)
    override fun call(): Single<PartlyEncryptedResponse> {
        return ProviderHolder.tradeProvider.queryPositionSummary(converter, cryptoHelper.encrypt(request))
    }
}
