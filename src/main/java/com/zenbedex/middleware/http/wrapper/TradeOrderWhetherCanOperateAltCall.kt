/*
 * Bundles a TradeOrderWhetherCanOperateReq with its AuthInfo and RequestEncryptor. Each call()
 * encrypts the request again and sends it through the trade provider's tryModifyOrder. It returns
 * the resulting Single of PartlyEncryptedResponse.
 */
package com.zenbedex.middleware.http.wrapper

import com.zenbedex.http.model.partlyencrypted.PartlyEncryptedResponse
import com.zenbedex.http.model.trade.TradeOrderWhetherCanOperateReq
import com.zenbedex.middleware.http.ProviderHolder
import com.zenbedex.middleware.http.crypto.RequestEncryptor
import com.seldanix.network.core.converter.AuthInfo
import io.reactivex.Single
import java.util.concurrent.Callable

internal class TradeOrderWhetherCanOperateAltCall(
    private val converter: AuthInfo,
    private val cryptoSession: RequestEncryptor,
    private val request: TradeOrderWhetherCanOperateReq
) : Callable<Single<PartlyEncryptedResponse>> {

    override fun call(): Single<PartlyEncryptedResponse> {
        return ProviderHolder.tradeProvider.tryModifyOrder(converter, cryptoSession.encrypt(request))
    }
}
