/*
 * Loads news items for one concept in pages of 10 and drives a ConceptDetailView. refresh resets
 * the cursor and fetches the first page, and loadMore fetches the page at the cursor the last
 * response set. Both run the request on the io scheduler and deliver on the main thread. Both turn
 * an unsuccessful or data-less response into an ActionException, and let parseConceptInfos update
 * hasNext and nextIndex before items reach the view. Subscriptions collect in one
 * CompositeDisposable, which dispose ends.
 */
package com.zenbedex.ui.information.data

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.http.model.information.RecommendedTypeInfoResp
import com.zenbedex.middleware.http.ProviderHolder
import com.zenbedex.middleware.http.action.ActionException
import com.zenbedex.ui.information.model.NewsItem
import com.zenbedex.ui.information.view.ConceptDetailView
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class ConceptDetailPresenter(private val iConceptDetailView: ConceptDetailView, private val conceptId: String) {

    /**
     * Paging cursor: null asks for the first page, and it is overwritten from each parsed
     * response.
     */
    private var nextIndex : Long? = null

    /**
     * Taken from the last parsed response and handed to the view to enable or disable load-more.
     */
    private var hasNext : Boolean = true

    private val disposables = CompositeDisposable()

    /**
     * Kept apart so refresh can cancel a running loadMore, whose late result could otherwise
     * append to the new list and overwrite the cursor.
     */
    private var loadMoreDisposable : Disposable? = null

    // Requests one page of 10 items starting at nextIndex (null for the first page)
    private fun requestPage(): Single<RecommendedTypeInfoResp> {
        return ProviderHolder.marketProvider.getRecommendedTypeInfo(10, conceptId, nextIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun refresh() {
        LoggerFacade.info("start to refresh recommended concept info data, conceptId = $conceptId, nextIndex = $nextIndex")
        loadMoreDisposable?.dispose()
        hasNext = true
        // Reset before requestPage because the provider call reads nextIndex at the moment
        // requestPage runs.
        nextIndex = null
        disposables.add(requestPage().map { infoResp ->
            if (!infoResp.isSuccess || infoResp.data == null) {
                // A missing code becomes -1, and the exception reaches the error consumer.
                throw ActionException(infoResp.code ?: -1, infoResp.msg)
            }
            parseConceptInfos(infoResp.data)
        }.doFinally { iConceptDetailView.setRefreshing(false) }.subscribe(
                Consumer { list ->
                    LoggerFacade.info("refresh recommended concept info data success, conceptId = $conceptId, nextIndex = $nextIndex")
                    // An empty first page shows the empty state and leaves load-more as it was.
                    if (list.isEmpty()) {
                        iConceptDetailView.showEmpty()
                    } else {
                        iConceptDetailView.setLoadMoreEnabled(hasNext)
                        iConceptDetailView.showConceptInfos(list)
                    }
                },
                Consumer {
                    LoggerFacade.error("refresh recommended concept info data failed, conceptId = $conceptId, nextIndex = $nextIndex")
                    iConceptDetailView.showError()
                }))
    }

    fun loadMore() {
        LoggerFacade.info("start to request more concept info data, conceptId = $conceptId, nextIndex = $nextIndex")
        disposables.add(requestPage().map { infoResp ->
            if (!infoResp.isSuccess || infoResp.data == null) {
                throw ActionException(infoResp.code ?: -1, infoResp.msg)
            }
            parseConceptInfos(infoResp.data)
        }.subscribe(
                Consumer { list ->
                    LoggerFacade.info("request more concept info data success, conceptId = $conceptId, nextIndex = $nextIndex")
                    // Load-more follows hasNext whether or not items came back, so an empty page
                    // with hasNext false stops further loading.
                    if (list.isEmpty()) {
                        iConceptDetailView.setLoadMoreEnabled(hasNext)
                    } else {
                        iConceptDetailView.setLoadMoreEnabled(hasNext)
                        iConceptDetailView.appendConceptInfos(list)
                    }
                },
                Consumer {
                    LoggerFacade.error("request more concept info data failed, conceptId = $conceptId, nextIndex = $nextIndex")
                    // A failed page shows the same error state as a failed refresh.
                    iConceptDetailView.showError()
                }).also { loadMoreDisposable = it })
    }

    // Updates the paging state and maps the response items, defaulting missing values
    private fun parseConceptInfos(data : RecommendedTypeInfoResp.Data?) : List<NewsItem> {
        // Only the string "1" means more pages: "0", "true" or null data all give false.
        hasNext = data?.hasNext == "1"
        // Null data also sets the cursor back to null, so a later loadMore would request the first
        // page again.
        nextIndex = data?.nextIdx
        val list = mutableListOf<NewsItem>()
        data?.items?.toList()?.forEach {
            // Missing fields become empty strings or 0, and the seventh and eighth arguments are
            // always empty strings.
            list.add(NewsItem(it.newsId ?: "", it.contentUrl ?: "", it.title ?: "", it.timestamp
                    ?: 0, it.tag ?: 0, "", "", it.from
                    ?: "", it.mediaName ?: "", it.desc ?: "", it.thumbnailUrl ?: "", it.author
                    ?: "", it.isRedirect() ?: 0, it.jumpUrl ?: "", it.thumbnailOne ?: "", it.thumbnailTwo
                    ?: "", it.thumbnailThree ?: ""))
        }
        return list
    }

    fun dispose() {
        // This also disposes loadMoreDisposable, which the composite holds, and anything added
        // afterwards is disposed at once.
        disposables.dispose()
    }

    companion object

}
