/*
 * Wraps one order-modify confirmation as a Callable whose call() encrypts the stored
 * TradeModifyOrderConfirmReq and sends it with the AuthInfo to the trade provider's
 * validateOrderModify.
 */
package com.zenbedex.middleware.http.wrapper

import com.zenbedex.http.model.partlyencrypted.PartlyEncryptedResponse
import com.zenbedex.http.model.trade.TradeModifyOrderConfirmReq
import com.zenbedex.middleware.http.ProviderHolder
import com.zenbedex.middleware.http.crypto.RequestEncryptor
import com.seldanix.network.core.converter.AuthInfo
import io.reactivex.Single
import java.security.GeneralSecurityException
import java.util.concurrent.Callable

/**
 * 使用私有callable，输出请求结果。该callable中获取了加密后的request。
 */
internal class TradeModifyOrderConfirmCall(
    private val converter: AuthInfo,
    private val cryptor: RequestEncryptor,
    private val request: TradeModifyOrderConfirmReq
):
    Callable<Single<PartlyEncryptedResponse>> {
    @Throws(GeneralSecurityException::class)
    override fun call(): Single<PartlyEncryptedResponse> {

        // Each call() encrypts again, so a GeneralSecurityException from encrypt is raised to the
        // caller of call(), not at construction.
        return ProviderHolder.tradeProvider.validateOrderModify(converter, cryptor.encrypt(request))
    }
}
