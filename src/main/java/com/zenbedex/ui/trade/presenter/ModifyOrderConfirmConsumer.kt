package com.zenbedex.ui.trade.presenter

import com.zenbedex.http.model.trade.TradeModifyOrderConfirmResp
import com.zenbedex.ui.trade.viewmodel.TradeOperatorModel

import cn.belnorex.logger.LoggerFacade

import io.reactivex.functions.Consumer

/**
 * Modify order confirm consumer.
 */
internal class ModifyOrderConfirmConsumer(

    private val presenter: TradeOrderPresenter,

    private val operatorModel: TradeOperatorModel
) : Consumer<TradeModifyOrderConfirmResp> {

    override fun accept(resp: TradeModifyOrderConfirmResp) {
        // On success the confirm view gets a null second argument.
        if (resp.isSuccess) {
            LoggerFacade.info("query trade modify order confirm info succeed")
            presenter.view.showOperator(operatorModel, null)
            return
        }

        // Codes 200001 and 200002 (login required, handled app-wide) only end the loading, without logging. Any other code is logged
        // and its message shown.
        when (resp.code) {
            200001, 200002 -> {
                presenter.view.hideLoading()
                return
            }
            else -> {
                // A null msg is logged as empty text, but showError gets the raw, possibly null,
                // msg.
                LoggerFacade.error("validate modify order info failed, errorCode = ${resp.code}, errorMsg = ${resp.msg ?: ""}")
                presenter.view.showResult(resp.code, resp.msg)
            }
        }
    }
}
