/*
 * Logs the broker-accounts result code and passes the response through unchanged, storing the
 * accounts as a side effect on success.
 */
package com.zenbedex.middleware.http.wrapper

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.http.model.Data
import com.zenbedex.http.model.user.BrokerAccountsResp
import com.zenbedex.middleware.account.AccountHelper
import com.zenbedex.middleware.manager.UserAccountManager
import io.reactivex.functions.Function

// 券商账户透传
object BrokerAccountsHandler : Function<Data<BrokerAccountsResp>, Data<BrokerAccountsResp>> {

	override fun apply(data: Data<BrokerAccountsResp>): Data<BrokerAccountsResp> {
		return handleAccounts(data)
	}

	fun handleAccounts(it: Data<BrokerAccountsResp>): Data<BrokerAccountsResp> {
		val status = it.code
		LoggerFacade.info("request broker accounts result = %s", status)

		// The accounts are saved and the current account id initialised only on strict success, in
		// that order; any other result has no side effects.
		if (it.isStrictSuccess()) {
			UserAccountManager.saveBrokerAccounts(it.entity)
			AccountHelper.initCurrentAccountId()
		}

		return it
	}

}
