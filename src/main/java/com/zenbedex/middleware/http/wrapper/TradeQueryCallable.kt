/*
 * Builds the margin stock info query lazily: call encrypts the MarginStockInfoReq with the given
 * encryptor and hands the result, together with the auth info, to the trade provider's
 * queryMarginStockInfo, returning its Single. MarginStockDecryptMapper takes the same
 * PartlyEncryptedResponse type and turns it into margin stock info.
 */
package com.zenbedex.middleware.http.wrapper

import com.zenbedex.http.model.partlyencrypted.PartlyEncryptedResponse
import com.zenbedex.http.model.trade.MarginStockInfoReq
import com.zenbedex.middleware.http.ProviderHolder
import com.zenbedex.middleware.http.crypto.RequestEncryptor
import com.seldanix.network.core.converter.AuthInfo
import io.reactivex.Single
import java.security.GeneralSecurityException
import java.util.concurrent.Callable

internal class TradeQueryCallable(
    val converter: AuthInfo,
    val encryptor: RequestEncryptor,
    val request: MarginStockInfoReq
) : Callable<Single<PartlyEncryptedResponse>> {
    /**
     * Encryption runs only when call() runs. A GeneralSecurityException from encrypt escapes
     * call(), and queryMarginStockInfo is then never invoked.
     */
    @Throws(GeneralSecurityException::class)
    override fun call(): Single<PartlyEncryptedResponse> {
        val encryptedReq = encryptor.encrypt(request)

        return ProviderHolder.tradeProvider.queryMarginStockInfo(converter, encryptedReq)
    }
}
