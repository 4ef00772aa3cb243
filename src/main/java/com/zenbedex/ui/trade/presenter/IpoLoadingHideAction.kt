/*
 * Rx action that sets the presenter's view submit state to false when run.
 */
package com.zenbedex.ui.trade.presenter

import io.reactivex.functions.Action

class IpoLoadingHideAction(private val presenter: IpoSubscribePresenter) : Action {
    override fun run() {
        presenter.getView().setSubmitEnabled(false)
    }
}
