/*
 * Handles the new-IPO query response for IpoSubscribePresenter. On success with data, if the query
 * came from tapping apply, it either shows the order summary or asks the user to sign the GEM
 * protocol, depending on disclaimGem. In every such case it then calls applyNewIpoData. On failure
 * it picks silence, the view's error display, or a toast by error code.
 */
package com.zenbedex.ui.trade.presenter

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.helper.TradeErrorMessageHelper
import com.zenbedex.helper.TradeProtocolHelper
import com.zenbedex.http.model.trade.IpoTradeNewIpoResp
import com.zenbedex.ui.protocol.ProtocolModel
import io.reactivex.functions.Consumer

internal class IpoNewIpoConsumer(private val presenter: IpoSubscribePresenter, private val clickApply: Boolean) : Consumer<IpoTradeNewIpoResp> {

    override fun accept(resp: IpoTradeNewIpoResp) {
        // Submit is disabled before any branch runs, including failures and responses without
        // data.
        presenter.getView().setSubmitEnabled(false)

        if (resp.isStrictSuccess) {
            val newIpoResult = resp.data?.realData
            newIpoResult?.also {
                LoggerFacade.info("query new ipo is succeed, isClickApply = $clickApply, disclaimGem = ${it.disclaimGem}")
                // Only the exact value "N" counts as unsigned. Any other value, null included,
                // takes the summary path.
                if (clickApply && it.disclaimGem != "N") {//已签署，显示申购协议
                    LoggerFacade.info("show apply info confirm dialog")
                    val orderModel = presenter.buildOrderSummary(
                            presenter.subscribeType,
                            presenter.marketCode,
                            presenter.stockCode,
                            presenter.stockName,
                            newIpoResult)
                    presenter.getView().showAccountInfo(orderModel)
                } else if (clickApply && it.disclaimGem == "N") {//未签署，展示GEM协议
                    LoggerFacade.info("show gem protocol sign dialog")
                    // If no GEM name resource is mapped, the protocol opens with an empty name.
                    val protocolName = TradeProtocolHelper.getProtocolNameResIds()["GEM"]?.let {
                        presenter.getView().getViewContext().getString(it)
                    } ?: ""
                    presenter.getView().showProtocol(ProtocolModel(protocolName, 1, protocolTypeCode = "GEM"))
                }

                // This runs whether or not apply was tapped, after any dialog has been requested.
                presenter.applyNewIpoData(it)
            }
        } else {
            val errorCode = resp.code
            LoggerFacade.error("query new ipo is failed, errorCode = $errorCode")
            // Code 28 returns with no message, 627 goes to the view's showError, and every other
            // code becomes a toast.
            if (errorCode == 28) {
                return
            }

            if (errorCode == 627) {
                presenter.getView().showError(errorCode, resp.msg)
                return
            }

            TradeErrorMessageHelper.showErrorToast(presenter.getView().getViewContext(), errorCode, resp.msg)
        }
    }
}
