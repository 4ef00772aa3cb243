/*
 * Re-enables or disables the view's buttons from the presenter's form check on each refresh.
 */
package com.zenbedex.ui.trade.presenter

import com.zenbedex.ui.trade.view.IpoTradeDialogHelper

class IpoCheckCallback(private val presenter: IpoSubscribePresenter) : IpoTradeDialogHelper {
    override fun refresh(changed: Boolean) {
        presenter.getView().setButtonsEnabled(presenter.checkFormValid())
    }
}
