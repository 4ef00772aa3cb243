/*
 * Holds a TradeProtocolUpdateBcanInfoReq with its AuthInfo and RequestEncryptor. Each call()
 * encrypts the request again and sends it through the trade provider's modifyBcanInfo. It returns
 * the resulting Single of PartlyEncryptedResponse.
 */
package com.zenbedex.middleware.http.wrapper

import com.zenbedex.http.model.partlyencrypted.PartlyEncryptedResponse
import com.zenbedex.http.model.trade.TradeProtocolUpdateBcanInfoReq
import com.zenbedex.middleware.http.ProviderHolder
import com.zenbedex.middleware.http.crypto.RequestEncryptor
import com.seldanix.network.core.converter.AuthInfo
import io.reactivex.Single
import java.util.concurrent.Callable

internal class TradeProtocolUpdateBcanInfoRequestCall(
    private val converter: AuthInfo,
    private val cryptoSession: RequestEncryptor,
    private val request: TradeProtocolUpdateBcanInfoReq
) : Callable<Single<PartlyEncryptedResponse>> {

    override fun call(): Single<PartlyEncryptedResponse> {
        return ProviderHolder.tradeProvider.modifyBcanInfo(converter, cryptoSession.encrypt(request))
    }
}
