/*
 * Holds a TradeOrderWhetherCanOperateReq together with AuthInfo and a RequestEncryptor. Each
 * call() encrypts that request and sends it through the trade provider's tryCancelOrder. It
 * returns the provider's Single of PartlyEncryptedResponse unchanged.
 */
package com.zenbedex.middleware.http.wrapper

import com.zenbedex.http.model.partlyencrypted.PartlyEncryptedResponse
import com.zenbedex.http.model.trade.TradeOrderWhetherCanOperateReq
import com.zenbedex.middleware.http.ProviderHolder
import com.zenbedex.middleware.http.crypto.RequestEncryptor
import com.seldanix.network.core.converter.AuthInfo
import io.reactivex.Single
import java.util.concurrent.Callable

internal class TradeOrderWhetherCanOperateCall(
    private val converter: AuthInfo,
    private val cryptoSession: RequestEncryptor,
    private val request: TradeOrderWhetherCanOperateReq
) : Callable<Single<PartlyEncryptedResponse>> {

    override fun call(): Single<PartlyEncryptedResponse> {
        return ProviderHolder.tradeProvider.tryCancelOrder(converter, cryptoSession.encrypt(request))
    }
}
