/*
 * Search success callback: shows the mapped items as live results rather than history, unless the
 * view has been detached.
 */
package com.zenbedex.ui.market.finance

import com.zenbedex.middleware.model.SearchItem
import io.reactivex.functions.Consumer

internal class SearchResultConsumer(
    private val presenter: SearchPresenter
) : Consumer<List<SearchItem>> {
    override fun accept(t: List<SearchItem>) {
        presenter.view?.showSearchResults(false, t)
    }
}
