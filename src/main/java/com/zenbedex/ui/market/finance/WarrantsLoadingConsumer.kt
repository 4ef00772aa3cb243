/*
 * Runs when the count request is subscribed and shows loading if a view is attached.
 */
package com.zenbedex.ui.market.finance

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

internal class WarrantsLoadingConsumer(
    private val presenter: WarrantsPresenter
) : Consumer<Disposable> {
    override fun accept(t: Disposable?) {
        presenter.view?.showLoading(true)
    }
}
