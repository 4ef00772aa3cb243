package com.zenbedex.ui.trade.presenter

import com.zenbedex.http.model.Data
import com.zenbedex.http.model.market.TradeQuoteResp

import cn.belnorex.logger.LoggerFacade

import io.reactivex.functions.Consumer

/**
 * Trade quote consumer.
 */
internal class TradeQuoteConsumer(

    private val presenter: TradeOrderPresenter,

    private val showError: Boolean,

    private val stockCode: String?,

    private val marketCode: String?,

    private val orderType: String?,

    private val priceType: String?

) : Consumer<Data<TradeQuoteResp>> {

    override fun accept(quoteRespData: Data<TradeQuoteResp>) {

        // if failure to get the quote, system will not trigger query bid/ask info operation.
        if (!quoteRespData.isSuccess) {
            LoggerFacade.error("query trade quote is failed, errorCode = ${quoteRespData.code}, errorMsg = ${quoteRespData.strictMsg}")
            presenter.view.hideLoading()
            if (!showError) {
                presenter.view.showResult(quoteRespData.code, quoteRespData.error)
            }
            return
        }

        // If the entity is null, the money type is empty and the bid/ask query still runs.
        val moneyType: String = quoteRespData.entity?.moneyType ?: ""
        LoggerFacade.info("query trade quote is succeed, moneyType = $moneyType")
        // here the bid/ask info will be queried always no matter showError is true or false.
        presenter.view.addDisposable(
            presenter.queryBidInfo(stockCode, marketCode, orderType, priceType, moneyType, showError)
        )

        // The bid/ask query is started before the quote result is dispatched, so both steps see
        // the same showError.
        presenter.handleQuoteResult(quoteRespData, showError)
    }
}
