/*
 * Builds the IPO subscribe call lazily. Only when call runs is the request encrypted with the
 * given RequestEncryptor and sent through tradeProvider.applyIpo with the AuthInfo converter,
 * yielding a Single of the partly encrypted reply.
 */
package com.zenbedex.middleware.http.wrapper

import com.zenbedex.http.model.partlyencrypted.PartlyEncryptedResponse
import com.zenbedex.http.model.trade.IpoTradeSubscribeReq
import com.zenbedex.middleware.http.ProviderHolder
import com.zenbedex.middleware.http.crypto.RequestEncryptor
import com.seldanix.network.core.converter.AuthInfo
import io.reactivex.Single
import java.util.concurrent.Callable

/**
 * <p>Description : 新股申购</p>
 */
internal class IpoSubscribeRequestCall(private val converter: AuthInfo, private val cryptor: RequestEncryptor, private val request: IpoTradeSubscribeReq) : Callable<Single<PartlyEncryptedResponse>> {

    override fun call(): Single<PartlyEncryptedResponse> {
        return ProviderHolder.tradeProvider.applyIpo(converter, cryptor.encrypt(request))
    }
}
