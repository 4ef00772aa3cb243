/*
 * Handles the settlement account response. It keeps only account numbers whose entry type equals
 * accountType and hands that list to the view, even when the list is empty. Null entries and null
 * account numbers are skipped.
 */
package com.zenbedex.ui.personal.presenter

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.helper.ErrorMessageHelper
import com.zenbedex.http.model.user.UnboundSettlementAccountResp
import com.zenbedex.middleware.http.action.ActionErrors
import io.reactivex.functions.Consumer

class SettleAccountConsumer(
    private val presenter: StreamApplyPresenter,
    private val accountType: String
) : Consumer<UnboundSettlementAccountResp> {

    override fun accept(resp: UnboundSettlementAccountResp) {
        if (resp.isSuccess) {
            val accountList = ArrayList<String>()
            // For example, entries (A, "1"), (B, "2") and (A, null) with accountType A yield
            // ["1"].
            resp.data?.settleAccounts?.forEach {
                if (it?.type == accountType) {
                    it.settleAccountNumber?.let { accountNumber -> accountList.add(accountNumber) }
                }
            }
            presenter.view.showSettlementAccounts(accountList)
            LoggerFacade.info("get hk settlement accounts success, subAccountIds size = ${accountList.size}")
        } else {
            LoggerFacade.error("get hk settlement accounts failed, errorCode = ${resp.code}")
            // A null response code falls back to the local unknown-error code, so a toast is still
            // shown.
            ErrorMessageHelper.showErrorToast(resp.code ?: ActionErrors.CODE_LOCAL_UNKNOWN)
        }
    }
}
