/*
 * Runs when a search request is subscribed and shows the loading indicator while a view is
 * attached; the Disposable it receives is ignored.
 */
package com.zenbedex.ui.market.finance

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

internal class SearchLoadingConsumer(private val presenter: SearchPresenter) : Consumer<Disposable> {
    override fun accept(t: Disposable?) {
        presenter.view?.showLoading(true)
    }
}
