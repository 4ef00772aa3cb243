/*
 * Receives the bid/ask query result and logs it. On failure it ends the loading state; on success
 * it forwards the response, with the showError flag, to TradeOrderPresenter.handleBidAskInfo.
 */
package com.zenbedex.ui.trade.presenter

import com.zenbedex.http.model.Data
import com.zenbedex.http.model.trade.BidAskInfoResp

import cn.belnorex.logger.LoggerFacade

import io.reactivex.functions.Consumer

/**
 * Bid/Ask info consumer.
 */
internal class BidAskInfoConsumer(

    private val presenter: TradeOrderPresenter,

    private val showError: Boolean

) : Consumer<Data<BidAskInfoResp>> {

    override fun accept(bidInfoResp: Data<BidAskInfoResp>) {
        // A failed response stops here, so handleBidAskInfo never sees it.
        if (!bidInfoResp.isSuccess) {
            LoggerFacade.error("query bid info is failed, errorCode = ${bidInfoResp.code}, errorMsg = ${bidInfoResp.strictMsg}")
            presenter.view.hideLoading()
            // The result message is shown only when showError is false.
            if (!showError) {
                presenter.view.showResult(bidInfoResp.code, bidInfoResp.error)
            }
            return
        }

        LoggerFacade.info("query bid info is succeed")
        presenter.handleBidAskInfo(bidInfoResp, showError)
    }
}
