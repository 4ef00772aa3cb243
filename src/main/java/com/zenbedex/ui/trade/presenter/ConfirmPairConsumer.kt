/*
 * Handles the paired protocol and new-order-confirm responses, using isBuyCnMarketStock to pick
 * which one decides success. A success goes to parseConfirmResponse. A protocol failure shows its
 * message. A confirm failure either only hides the loading or shows its message.
 */
package com.zenbedex.ui.trade.presenter

import com.zenbedex.http.model.trade.TradeNewOrderConfirmResp
import com.zenbedex.http.model.trade.TradeProtocolBcanInfoResp
import com.zenbedex.ui.trade.viewmodel.TradeOperatorModel

import cn.belnorex.logger.LoggerFacade

import io.reactivex.functions.Consumer

/**
 * Confirm order pair consumer.
 */
internal class ConfirmPairConsumer(

    private val presenter: TradeOrderPresenter,

    private val isBuyCnMarketStock: Boolean,

    private val operatorModel: TradeOperatorModel

) : Consumer<Pair<TradeProtocolBcanInfoResp, TradeNewOrderConfirmResp>> {

    override fun accept(pair: Pair<TradeProtocolBcanInfoResp, TradeNewOrderConfirmResp>) {
        // && binds before ||, so when isBuyCnMarketStock is true only pair.first counts, and
        // otherwise only pair.second counts. For example, false with a successful second passes
        // even if first failed.
        if (!isBuyCnMarketStock && pair.second.isSuccess || isBuyCnMarketStock && pair.first.isSuccess) {
            LoggerFacade.info("query trade protocol status and query new trade order confirm info is succeed, " +
                    "isBuyCnMarketStock = $isBuyCnMarketStock")
            presenter.parseConfirmResponse(pair, operatorModel)
            return
        }

        if (isBuyCnMarketStock && !pair.first.isSuccess) {
            LoggerFacade.error("query bcan trade protocol info failed, errorCode = ${pair.first.code}, errorMsg = ${pair.first.msg}")
            presenter.view.showResult(pair.first.code, pair.first.msg)
            return
        }

        // This line is reached only when isBuyCnMarketStock is false and pair.second failed.
        LoggerFacade.error("query new trade order confirm info failed, errorCode = ${pair.second.code}, errorMsg = ${pair.second.msg}")
        when (pair.second.code) {
            // These two codes end the loading without showing any message.
            200001, 200002 -> {
                presenter.view.hideLoading()
                return
            }
            else -> {
                presenter.view.showResult(pair.second.code, pair.second.msg)
            }
        }
    }
}
