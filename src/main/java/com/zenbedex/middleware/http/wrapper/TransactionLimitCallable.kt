/*
 * Produces the Single that queries client account channel limits with the given AuthInfo. The
 * request is encrypted at call time, which may throw GeneralSecurityException, and the partly
 * encrypted reply is left for a mapper to decode.
 */
package com.zenbedex.middleware.http.wrapper

import com.zenbedex.http.model.partlyencrypted.PartlyEncryptedResponse
import com.zenbedex.http.model.trade.TransactionLimitReq
import com.zenbedex.middleware.http.ProviderHolder
import com.zenbedex.middleware.http.crypto.RequestEncryptor
import com.seldanix.network.core.converter.AuthInfo
import java.security.GeneralSecurityException
import java.util.concurrent.Callable

// 交易限额
internal class TransactionLimitCallable(
		private val converter: AuthInfo,
		private val cryptor: RequestEncryptor,
		private val request: TransactionLimitReq
): Callable<io.reactivex.Single<PartlyEncryptedResponse>> {
	@Throws(GeneralSecurityException::class)
	override fun call(): io.reactivex.Single<PartlyEncryptedResponse> {
		return ProviderHolder.tradeProvider
				.queryClnAccChannelLimit(converter, cryptor.encrypt(request))
	}
}
