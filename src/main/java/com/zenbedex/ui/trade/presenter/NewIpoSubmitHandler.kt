/*
 * Handles the new IPO submission response for IpoSubscribePresenter. A strict success carrying
 * real data is built into a result and shown. A failure dismisses progress and usually toasts a
 * message.
 */
package com.zenbedex.ui.trade.presenter

import cn.belnorex.logger.LoggerFacade
import cn.belnorex.ui.core.SuperToast
import com.zenbedex.helper.TradeErrorMessageHelper
import com.zenbedex.http.model.trade.IpoTradeNewIpoResp
import com.zenbedex.middleware.http.action.ActionErrors
import io.reactivex.functions.Consumer

/**
 * 申购打新股：请求结果。
 */
internal class NewIpoSubmitHandler constructor(private val presenter: IpoSubscribePresenter) :
    Consumer<IpoTradeNewIpoResp> {
    override fun accept(data: IpoTradeNewIpoResp) {
        val code = data.code
        if (data.isStrictSuccess) {
            // A success without realData returns here without any call to the view.
            val realData = data.data?.realData ?: return
            LoggerFacade.info("submit new ipo succeed, and then show apply result")
            val result =
                presenter.buildResult(true, code ?: ActionErrors.CODE_LOCAL_UNKNOWN, data.msg ?: "", realData)
            presenter.getView().showApplyResult(result)
        } else {
            LoggerFacade.info("submit new ipo is failed, errorCode = $code")
            presenter.getView().dismissProgress()
            // Code 28 only dismisses progress and shows no toast. Any other code, including null,
            // gets a toast built from the code and msg.
            if (code != null && 28 == code) {
                // error code 28 shows no message
            } else {
                val error = TradeErrorMessageHelper.getErrorMessage(
                    presenter.getView().getViewContext(),
                    code,
                    data.msg
                )
                SuperToast.show(presenter.getView().getViewContext(), error)
            }
        }
    }
}
