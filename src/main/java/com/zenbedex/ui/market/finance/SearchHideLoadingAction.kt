/*
 * Finally action of a search: hides the loading indicator if a view is still attached.
 */
package com.zenbedex.ui.market.finance

import io.reactivex.functions.Action

internal class SearchHideLoadingAction(
    private val presenter: SearchPresenter
) : Action {
    override fun run() {
        presenter.view?.showLoading(false)
    }
}
