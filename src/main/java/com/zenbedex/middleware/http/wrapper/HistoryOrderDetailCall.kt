/*
 * Wraps one history order detail query as a Callable whose call() encrypts the stored
 * OrderDetailReq and sends it with the AuthInfo through the trade provider.
 */
package com.zenbedex.middleware.http.wrapper

import com.zenbedex.http.model.partlyencrypted.PartlyEncryptedResponse
import com.zenbedex.http.model.trade.OrderDetailReq
import com.zenbedex.middleware.http.ProviderHolder
import com.zenbedex.middleware.http.crypto.RequestEncryptor
import com.seldanix.network.core.converter.AuthInfo
import io.reactivex.Single
import java.security.GeneralSecurityException
import java.util.concurrent.Callable

/**
 * 使用私有callable，输出请求结果。该callable中获取了加密后的request。
 */
internal class HistoryOrderDetailCall(private val converter: AuthInfo, private val cryptor: RequestEncryptor, private val request: OrderDetailReq):
    Callable<Single<PartlyEncryptedResponse>> {
    @Throws(GeneralSecurityException::class)
    override fun call(): Single<PartlyEncryptedResponse> {

        // Encrypting inside call() means a GeneralSecurityException reaches whoever invokes
        // call(), not the constructor.
        return ProviderHolder.tradeProvider.queryHistoryOrderDetail(converter, cryptor.encrypt(request))
    }
}
