/*
 * Handles the unbound settlement account response: it hides loading, then on success appends
 * matching account numbers to the activity's list, or on failure logs and toasts the error. In
 * both cases it refreshes the account field.
 */
package com.zenbedex.ui.personal.assets

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.helper.ErrorMessageHelper
import com.zenbedex.http.model.user.UnboundSettlementAccountResp
import com.zenbedex.middleware.http.action.ActionErrors
import io.reactivex.functions.Consumer

class UnboundAccountsConsumer(private val activity: BindSettlementAccountActivity, private val accountType: String) : Consumer<UnboundSettlementAccountResp> {

    override fun accept(resp: UnboundSettlementAccountResp) {
        activity.setLoadingVisible(false)
        if (resp.isSuccess) {
            resp.data?.settleAccounts?.forEach { settleAccount ->
                if (settleAccount?.type == accountType) {
                    settleAccount.settleAccountNumber?.let {
                        activity.settlementAccounts.add(it)
                    }
                }
            }
            LoggerFacade.logger.info("get unbound settlement accounts success, subAccountIds size = ${activity.settlementAccounts.size}")
        } else {
            LoggerFacade.logger.error("get unbound settlement accounts failed, errorCode = ${resp.code}")
            // A missing code falls back to CODE_LOCAL_UNKNOWN.
            ErrorMessageHelper.showErrorToast(resp.code?.toInt() ?: ActionErrors.CODE_LOCAL_UNKNOWN)
        }
        activity.updateAccountNumberView()
    }
}
