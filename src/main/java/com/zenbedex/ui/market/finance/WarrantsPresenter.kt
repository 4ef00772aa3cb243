/*
 * Loads a warrant screen for one underlying security: its index detail, the filtered warrant list,
 * and the warrant counts by kind. Each request keeps its own Disposable in a field and in a shared
 * CompositeDisposable. Starting a request first removes its previous one, so a newer call replaces
 * an older one. filterWarrants and countWarrants send the same query except for the num flag, and
 * both report counts through notifyCounts. detach clears every request and drops the view.
 */
package com.zenbedex.ui.market.finance

import com.zenbedex.http.model.market.SecurityBasicInfo
import com.zenbedex.http.model.market.WarrantFilterReq
import com.zenbedex.http.model.market.WarrantsCountModel
import com.zenbedex.http.model.market.WarrantsFilterModel
import com.zenbedex.http.rx.RxTransformers
import com.zenbedex.middleware.http.ProviderHolder
import com.zenbedex.middleware.http.wrapper.MarketDataWrapper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class WarrantsPresenter(view: WarrantsView?) : WarrantsContract {
    private val disposables = CompositeDisposable()
    /**
     * Fixed request values: marketType and defaultFlag go only to the index detail call, and the
     * other three only to the warrant query, where countFlag and noFlag tell a count request from
     * a list request.
     */
    private val marketType = 0
    private val defaultFlag = "1"
    private val unlimitedNum = "-1"
    private val countFlag = "1"
    private val noFlag = "0"
    internal var view: WarrantsView? = null
    /**
     * The latest request of each kind; each call removes the old one from disposables before
     * storing and adding the new one.
     */
    private var detailDisposable: Disposable? = null
    private var countDisposable: Disposable? = null
    private var filterDisposable: Disposable? = null

    init {
        this.view = view
    }

    fun isFilterLoading(): Boolean {
        // A null field or a disposed subscription gives false.
        return filterDisposable?.isDisposed == false
    }

    fun loadDetail(securityBasicInfo: SecurityBasicInfo) {
        // remove on a CompositeDisposable also disposes, so an older detail request stops before
        // the new one starts.
        removeDisposable(detailDisposable)
        detailDisposable = MarketDataWrapper.getMarketIndexDetailWithCache(
            securityBasicInfo.marketCode,
            securityBasicInfo.securityCode, marketType, defaultFlag,
            null, false
        ).subscribe(WarrantIndexDetailConsumer(this))
        addDisposable(detailDisposable)
    }

    fun filterWarrants(securityInfo: SecurityBasicInfo, filterModel: WarrantsFilterModel, orderType: Int, sort: Int) {
        // A new list request also disposes any pending count request, so only this request's
        // counts reach the view.
        removeDisposable(countDisposable)
        removeDisposable(filterDisposable)

        // The code value joins the market and security codes with no separator; for example,
        // market A and code 123 give A123.
        val warrantReq = WarrantFilterReq()
                .setQueryCodeValue(securityInfo.marketCode + securityInfo.securityCode)
                .setQueryNumValue(unlimitedNum)
                .setQuerySortValue(sort.toString())
                .setQueryFieldValue(orderType.toString())
                .setQueryNumFlagValue(noFlag)

        val marketProvider = ProviderHolder.marketProvider
        // Results arrive on the main thread, so the consumers can update the view; loading shows
        // on subscribe and is hidden in doFinally.
        filterDisposable = marketProvider.filterWarrants(warrantReq.getQuery(), filterModel)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(WarrantsFilterLoadingConsumer(this))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(WarrantsFilterFinallyAction(this))
                .subscribe(WarrantsFilterResultConsumer(this),
                        WarrantsFilterErrorConsumer(this))
        addDisposable(filterDisposable)
    }

    fun countWarrants(securityInfo: SecurityBasicInfo, filterModel: WarrantsFilterModel, orderType: Int, sort: Int) {
        // Only the previous count request is disposed; a running list request keeps going.
        removeDisposable(countDisposable)
        val warrantReq = WarrantFilterReq()
                .setQueryCodeValue(securityInfo.marketCode + securityInfo.securityCode)
                .setQueryNumValue(unlimitedNum)
                .setQuerySortValue(sort.toString())
                .setQueryFieldValue(orderType.toString())
                .setQueryNumFlagValue(countFlag)

        val marketProvider = ProviderHolder.marketProvider
        // Unlike filterWarrants, this chain sets no observeOn of its own and passes through
        // singleDataTransformer before doFinally.
        countDisposable = marketProvider.filterWarrants(warrantReq.getQuery(), filterModel)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(WarrantsLoadingConsumer(this))
                .compose(RxTransformers.singleDataTransformer())
                .doFinally(WarrantsLoadingFinallyAction(this))
                .subscribe(WarrantsCountConsumer(this))
        addDisposable(countDisposable)
    }

    fun detach() {
        // clear disposes all three requests; the fields keep their disposed values, so
        // isFilterLoading then returns false.
        disposables.clear()
        view = null
    }

    private fun addDisposable(disposable: Disposable?) {
        if (disposable != null) {
            disposables.add(disposable)
        }
    }

    private fun removeDisposable(disposable: Disposable?) {
        if (disposable != null) {
            // remove disposes the item as well as dropping it; a Disposable that is not in the set
            // is left untouched.
            disposables.remove(disposable)
        }
    }

    internal fun notifyCounts(loading: Boolean, bean: WarrantsCountModel?) {
        // A null model means no data, so every count, including the total, shows as zero.
        if (bean == null) {
            view?.showCounts(loading, 0, 0, 0, 0, 0)
        } else {
            // The total is summed here from the four kinds; for example, 3 calls, 2 puts, 4 bulls
            // and 1 bear show a total of 10.
            val total = bean.call + bean.put + bean.bull + bean.bear
            view?.showCounts(loading, total, bean.call, bean.put, bean.bull, bean.bear)
        }
    }
}
