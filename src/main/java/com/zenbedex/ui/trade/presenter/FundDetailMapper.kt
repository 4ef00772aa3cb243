/*
 * Turns a fund detail response into AccountSummary rows, one for each non-null money group, for
 * use as an RxJava mapping step. When the response is not strictly successful it logs and throws
 * ActionException, which the surrounding stream receives as an error. Each amount goes through the
 * injected formatter's formatValue. The margin flag is read once per response, and the sub-account
 * flag is looked up for each row's money type.
 */
package com.zenbedex.ui.trade.presenter

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.http.model.trade.FundDetailResp
import com.zenbedex.middleware.account.AccountHelper
import com.zenbedex.middleware.http.action.ActionErrors
import com.zenbedex.middleware.http.action.ActionException
import com.zenbedex.ui.personal.viewmodel.AccountSummary
import io.reactivex.functions.Function

internal class FundDetailMapper(private val formatter: FundDetailLoader) :
        Function<FundDetailResp, List<AccountSummary>> {

    override fun apply(resp: FundDetailResp): List<AccountSummary> {
        if (!resp.isStrictSuccess) {
            LoggerFacade.error("request fund detail is failed, errorCode = " +
                    "${resp.code}, errorMsg = ${resp.msg}")
            // A null response code falls back to CODE_LOCAL_UNKNOWN, so the exception always
            // carries a code.
            throw ActionException(resp.code ?: ActionErrors.CODE_LOCAL_UNKNOWN, resp.msg)
        } else {
            LoggerFacade.info("request fund detail is succeed")
            // Read once before mapping, so every row of one response shares the same margin flag.
            val isMargin = AccountHelper.isCurrentAccountMargin()
            // A null data, realData or list gives an empty ArrayList rather than null, and null
            // groups are dropped. A missing moneyType becomes "" both in the row and in the
            // hasEnabledSubAccount lookup.
            return resp.data?.realData?.moneyGroupList?.filterNotNull()?.map { moneyGroup ->
                AccountSummary(
                        formatter.formatValue(moneyGroup.bankAvailableAmount),
                        formatter.formatValue(moneyGroup.investmentPower),
                        moneyGroup.moneyType ?: "",
                        formatter.formatValue(moneyGroup.pendingDeliveryAmount),
                        formatter.formatValue(moneyGroup.totalMarginValue),
                        formatter.formatValue(moneyGroup.loanLimit),
                        formatter.formatValue(moneyGroup.accountBalance),
                        formatter.formatValue(moneyGroup.interestPayable),
                        formatter.formatValue(moneyGroup.interestReceived),
                        formatter.formatValue(moneyGroup.availableAmount),
                        isMargin,
                        AccountHelper.hasEnabledSubAccount(moneyGroup.moneyType ?: "")
                )
            }?.toList() ?: ArrayList()
        }
    }
}
