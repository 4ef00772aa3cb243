/*
 * Search screen callbacks; isHistory separates the cached history list from live search results.
 */
package com.zenbedex.ui.market.finance

import com.zenbedex.middleware.model.SearchItem

interface SearchView {
    fun showLoading(loading: Boolean)
    fun showSearchResults(isHistory: Boolean, stockList: List<SearchItem>)
    fun showError(isHistory: Boolean, throwable: Throwable)
    fun showEmpty()
}
