/*
 * Runs when the warrant list request is subscribed and shows the loading indicator if a view is
 * attached; the Disposable itself is ignored.
 */
package com.zenbedex.ui.market.finance

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

internal class WarrantsFilterLoadingConsumer(
    private val presenter: WarrantsPresenter
) : Consumer<Disposable> {
    override fun accept(t: Disposable?) {
        val view = presenter.view
        if (view != null) {
            view.showLoading(true)
        }
    }
}
