/*
 * Callbacks the presenter calls on the main thread: refresh results go to showConceptInfos or
 * showEmpty, later pages go to appendConceptInfos, and failures go to showError.
 */
package com.zenbedex.ui.information.view

import com.zenbedex.ui.information.model.NewsItem

interface ConceptDetailView {

    fun setRefreshing(refreshing: Boolean)

    fun setLoadMoreEnabled(enabled: Boolean)

    fun showConceptInfos(infos: List<NewsItem>)

    fun appendConceptInfos(infos: List<NewsItem>)

    fun showEmpty()

    fun showError()
}
