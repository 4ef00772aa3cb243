/*
 * Re-checks form validity on each refresh, then either queries a new charge preview when the
 * chosen number changed or removes the existing charge summary.
 */
package com.zenbedex.ui.trade.presenter

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.ui.trade.view.IpoTradeDialogHelper

class IpoNumberChangeCallback(private val presenter: IpoSubscribePresenter) : IpoTradeDialogHelper {
    override fun refresh(changed: Boolean) {
        presenter.getView().setButtonsEnabled(presenter.checkFormValid())
        if (changed) {
            LoggerFacade.info("ipo trade number is changed, need request info and update content")
            presenter.queryNewIpo()
        } else {
            presenter.removeDetailItem()
        }
    }
}
