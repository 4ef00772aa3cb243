/*
 * Runs remote stock autocomplete searches and keeps a short search history as JSON in a disk cache
 * under one key. search replaces any running request and reports loading, results and errors
 * through consumer objects that read the view field. History is written through saveHistory and
 * read through loadCachedSearches. detach cancels pending searches and drops the view.
 */
package com.zenbedex.ui.market.finance

import com.zenbedex.base.BaseApplication
import com.zenbedex.base.cache.DiskCache
import com.zenbedex.base.util.JsonUtil
import com.zenbedex.middleware.http.ProviderHolder
import com.zenbedex.middleware.model.SearchItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.LinkedList

class SearchPresenter(view: SearchView?) : SearchContract {
    private val cache: DiskCache = DiskCache.create(BaseApplication.getAppContext())
    /**
     * Null after detach; every callback checks it before using it.
     */
    internal var view: SearchView? = null
    private val disposables = CompositeDisposable()

    init {
        this.view = view
    }

    fun clearHistory() {
        // Overwrites the stored history with an empty list; the view then gets showEmpty rather
        // than a reloaded history.
        saveHistory(emptyList())
        view?.showEmpty()
    }

    private fun saveHistory(list: List<SearchItem>) {
        val data = JsonUtil.toJson(list)
        cache.putString("key_warrants_search_v2", data)
    }

    fun addHistory(securityBasicInfo: SearchItem) {
        val list = LinkedList(loadCachedSearches())
        // remove relies on SearchItem equality, so adding an existing item moves it to the front
        // instead of duplicating it: [A, B, C] plus B becomes [B, A, C].
        list.remove(securityBasicInfo)
        list.addFirst(securityBasicInfo)
        // 最多保留 5 条搜索历史
        if (list.size > 5) {
            list.removeLast()
        }
        saveHistory(list)
    }

    fun search(key: String) {
        // Disposes the previous search so that an older response cannot replace newer results.
        disposables.clear()

        // doOnSubscribe sits below subscribeOn, so loading shows on the calling thread; mapping
        // runs on io, and results, errors and doFinally run on the main thread.
        val d = ProviderHolder.marketProvider.autocompleteSearch(key, null, "hk").subscribeOn(Schedulers.io())
                .doOnSubscribe(SearchLoadingConsumer(this))
                .map(SearchResultMapper)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(SearchHideLoadingAction(this))
                .subscribe(SearchResultConsumer(this), SearchErrorConsumer(this))
        disposables.add(d)
    }

    private fun loadCachedSearches(): List<SearchItem> {
        val cachedData = cache.getString("key_warrants_search_v2")
        // A null result from fromJson becomes an empty list, so callers never receive null.
        val list: List<SearchItem>? = JsonUtil.fromJson(cachedData, SearchHistoryTypeToken().type)
        return list ?: emptyList()
    }

    fun showHistory() {
        // true marks these items as history for the view.
        view?.showSearchResults(true, loadCachedSearches())
    }

    fun refresh() {
        showHistory()
    }

    fun detach() {
        // Pending searches are disposed before the view is dropped; any callback that still runs
        // finds a null view and does nothing.
        disposables.clear()
        view = null
    }
}
