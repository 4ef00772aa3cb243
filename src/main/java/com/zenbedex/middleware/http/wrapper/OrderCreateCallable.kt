/*
 * Builds the create-order call lazily. The request is encrypted only when call runs, with the same
 * RequestEncryptor whose key must later decrypt the response. Any GeneralSecurityException from
 * encryption is thrown by call itself, not emitted through the returned Single. Every invocation
 * encrypts the request again and asks the trade provider for a new Single.
 */
package com.zenbedex.middleware.http.wrapper

import com.zenbedex.http.model.partlyencrypted.PartlyEncryptedResponse
import com.zenbedex.http.model.trade.OrderCreateReq
import com.zenbedex.middleware.http.ProviderHolder
import com.zenbedex.middleware.http.crypto.RequestEncryptor
import com.seldanix.network.core.converter.AuthInfo
import io.reactivex.Single
import java.security.GeneralSecurityException
import java.util.concurrent.Callable

internal class OrderCreateCallable internal constructor(
  private val converter: AuthInfo,
  private val encryptor: RequestEncryptor,
  private val request: OrderCreateReq,
) : Callable<Single<PartlyEncryptedResponse>> {

  @Throws(GeneralSecurityException::class)
  override fun call(): Single<PartlyEncryptedResponse> {

    return ProviderHolder.tradeProvider
      .createOrder(
        converter,
        encryptor.encrypt(request),
      )
  }
}
