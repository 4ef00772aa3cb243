/*
 * Builds the fund-detail query Single for a MoneyTypeReq. The request is encrypted only when call
 * runs, so an encryption failure surfaces as a GeneralSecurityException from call rather than at
 * construction.
 */
package com.zenbedex.middleware.http.wrapper

import com.zenbedex.http.model.partlyencrypted.PartlyEncryptedResponse
import com.zenbedex.http.model.trade.MoneyTypeReq
import com.zenbedex.middleware.http.ProviderHolder
import com.zenbedex.middleware.http.crypto.RequestEncryptor
import com.seldanix.network.core.converter.AuthInfo
import java.security.GeneralSecurityException
import java.util.concurrent.Callable

internal class MoneyTypeCallable(
		private val converter: AuthInfo,
		private val cryptor: RequestEncryptor,
		private val request: MoneyTypeReq
) : Callable<io.reactivex.Single<PartlyEncryptedResponse>> {

	@Throws(GeneralSecurityException::class)
	override fun call(): io.reactivex.Single<PartlyEncryptedResponse> {
		return ProviderHolder.tradeProvider
				.queryFundDetail(converter, cryptor.encrypt(request))
	}

}
