/*
 * Search failure callback: forwards the throwable as a non-history error, and is skipped once the
 * view is detached.
 */
package com.zenbedex.ui.market.finance

import io.reactivex.functions.Consumer

internal class SearchErrorConsumer(
    private val presenter: SearchPresenter
) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        presenter.view?.showError(false, t)
    }
}
