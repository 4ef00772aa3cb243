/*
 * Hides the record view's loading state once the record query succeeds, fails or is disposed.
 */
package com.zenbedex.ui.personal.presenter

import io.reactivex.functions.Action

internal class HideLoadingAction(private val presenter: StreamRecordPresenter) : Action {

    override fun run() {
        presenter.view.hideLoading()
    }
}
