/*
 * Receives a position summary response and reports the result through a ResultCallback instead of
 * returning it. On strict success it builds one PortfolioSummary for each non-null market position
 * group, then adds one more entry for the foreign stock block, and passes the list to onSuccess.
 * On failure it logs and calls onFailure with the response code. Amounts go through the injected
 * formatter, and the margin flag is read once per response.
 */
package com.zenbedex.ui.trade.presenter

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.http.model.trade.PositionSummaryResp
import com.zenbedex.middleware.account.AccountHelper
import com.zenbedex.middleware.http.action.ActionErrors
import com.zenbedex.ui.personal.callback.ResultCallback
import com.zenbedex.ui.personal.viewmodel.PortfolioSummary
import io.reactivex.functions.Consumer

internal class PositionSummaryConsumer(private val formatter: FundDetailLoader,
                                       private val callback: ResultCallback<List<PortfolioSummary>>) :
        Consumer<PositionSummaryResp> {

    override fun accept(resp: PositionSummaryResp) {
        if (resp.isStrictSuccess) {
            LoggerFacade.info("request position summary is succeed")
            val isMargin = AccountHelper.isCurrentAccountMargin()
            val summaries = ArrayList<PortfolioSummary>()
            // If data or realData is null, nothing is added, and onSuccess still receives an empty
            // list. notFormattedTotalProfit keeps the raw profit string next to the formatted one.
            resp.data?.realData?.let { item ->
                summaries.addAll(item.marketPositionGroupList
                        ?.filterNotNull()
                        ?.map { securityGroup ->
                            PortfolioSummary(
                                    formatter.formatValue(securityGroup.totalValue),
                                    securityGroup.moneyType ?: "",
                                    totalProfit = formatter.formatValue(securityGroup.totalProfit),
                                    totalProfitRatio = securityGroup.totalProfitRatio ?: "--",
                                    totalMarginValue = formatter.formatValue(securityGroup.totalMarginValue),
                                    showMargin = isMargin,
                                    notFormattedTotalProfit = securityGroup.totalProfit ?: "")
                        }
                        ?.toList() ?: ArrayList())
                // This row is appended whenever realData exists, even if foreignStock is null; in
                // that case formatValue gets null and the money type is "--". It is the only row
                // built with showProfit = true.
                summaries.add(PortfolioSummary(
                        formatter.formatValue(item.foreignStock?.totalValue),
                        item.foreignStock?.moneyType ?: "--", showProfit = true))
            }
            callback.onSuccess(summaries)
        } else {
            LoggerFacade.error("request position summary is failed, errorCode = " +
                    "${resp.code}, errorMsg = ${resp.msg}")
            // A null code falls back to CODE_LOCAL_UNKNOWN, so onFailure always gets a code.
            callback.onFailure(resp.code
                    ?: ActionErrors.CODE_LOCAL_UNKNOWN, resp.msg)
        }
    }
}
