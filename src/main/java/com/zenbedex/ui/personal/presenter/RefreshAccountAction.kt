/*
 * When run, hides the loading indicator of the presenter's view, whichever stream step invokes
 * this Action.
 */
package com.zenbedex.ui.personal.presenter

import io.reactivex.functions.Action

class RefreshAccountAction(private val presenter: StreamApplyPresenter) : Action {

    override fun run() {
        presenter.view.hideLoading()
    }
}
