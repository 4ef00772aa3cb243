/*
 * On a successful response, passes the subscribe-info data to applySubscribeData on
 * IpoSubscribePresenter. A success without data does nothing, and a failure is logged with its
 * code and message.
 */
package com.zenbedex.ui.trade.presenter

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.helper.TradeErrorMessageHelper
import com.zenbedex.http.model.trade.IpoTradeSubscribeResp
import io.reactivex.functions.Consumer

internal class IpoSubscribeInfoConsumer(private val presenter: IpoSubscribePresenter) : Consumer<IpoTradeSubscribeResp> {

    override fun accept(resp: IpoTradeSubscribeResp) {
        if (resp.isStrictSuccess) {
            LoggerFacade.info("query ipo subscribe info is succeed, subscribeType = ${presenter.subscribeType}")
            resp.data?.realData?.also {
                presenter.applySubscribeData(it)
            }
        } else {
            val errorCode = resp.code
            LoggerFacade.error("query ipo subscribe info is failed, errorCode = $errorCode, errorMsg = ${resp.msg}")
            // Code 28 ends handling without a toast. Every other failure code is shown as a toast
            // through TradeErrorMessageHelper.
            if (errorCode == 28) {
                return
            }

            TradeErrorMessageHelper.showErrorToast(presenter.getView().getViewContext(), errorCode, resp.msg)
        }
    }
}
