/*
 * Converts any throwable into an error Data for broker accounts via ActionErrors.toErrorData,
 * shaped for RxJava's onErrorReturn.
 */
package com.zenbedex.middleware.http.wrapper

import com.zenbedex.http.model.Data
import com.zenbedex.http.model.user.BrokerAccountsResp
import com.zenbedex.middleware.http.action.ActionErrors
import io.reactivex.functions.Function

object BrokerAccountsErrorMapper : Function<Throwable, Data<BrokerAccountsResp>> {
	override fun apply(it: Throwable): Data<BrokerAccountsResp> {
		return ActionErrors.toErrorData(it)
	}
}
