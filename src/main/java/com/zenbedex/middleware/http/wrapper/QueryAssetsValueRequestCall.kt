/*
 * Wraps one asset-value query as a Callable. Each call() encrypts the stored request with the
 * RequestEncryptor and sends it with the AuthInfo through the trade provider's queryAssetValue. It
 * returns that Single of PartlyEncryptedResponse as given.
 */
package com.zenbedex.middleware.http.wrapper

import com.zenbedex.http.model.partlyencrypted.PartlyEncryptedResponse
import com.zenbedex.http.model.trade.QueryAssetsValueReq
import com.zenbedex.middleware.http.ProviderHolder
import com.zenbedex.middleware.http.crypto.RequestEncryptor
import com.seldanix.network.core.converter.AuthInfo
import io.reactivex.Single
import java.util.concurrent.Callable

internal class QueryAssetsValueRequestCall(
    private val converter: AuthInfo,
    private val cryptoSession: RequestEncryptor,
    private val request: QueryAssetsValueReq
) : Callable<Single<PartlyEncryptedResponse>> {

    override fun call(): Single<PartlyEncryptedResponse> {
        return ProviderHolder.tradeProvider.queryAssetValue(converter, cryptoSession.encrypt(request))
    }
}
