/*
 * Builds RxJava streams for market data from ProviderHolder.marketCacheProvider. Most query
 * methods pair a provider get* stream (or post* for technical data) with the matching fetch*
 * stream composed through CacheResponseTransformer, and hand both to CachedAction. Both streams
 * are subscribed on the io scheduler. The stock-detail and index-detail paths return DataPack
 * values instead. In those, a flag of true reads the provider's fetch* method and a flag of false
 * reads get*. The *WithCache methods concatenate the flag-true pack before the flag-false pack and
 * turn errors into packs so the second request still runs, then deliver on the Android main
 * thread.
 */
package com.zenbedex.middleware.http.wrapper

import com.zenbedex.http.model.BaseQueryRequest
import com.zenbedex.http.model.Data
import com.zenbedex.http.model.DataPack
import com.zenbedex.http.model.market.CompanyDetailResp
import com.zenbedex.http.model.market.DerivativeResp
import com.zenbedex.http.model.market.FinanceDetailData
import com.zenbedex.http.model.market.GetRightsResp
import com.zenbedex.http.model.market.MarginStockResp
import com.zenbedex.http.model.market.MarketIndexDetailResp
import com.zenbedex.http.model.market.MarketOneConceptRankResp
import com.zenbedex.http.model.market.MarketQuotesResp
import com.zenbedex.http.model.market.RankAhItemResp
import com.zenbedex.http.model.market.RankItemDetailResp
import com.zenbedex.http.model.market.RankItemResp
import com.zenbedex.http.model.market.StockDetailResp
import com.zenbedex.http.model.market.StockDividendsResp
import com.zenbedex.http.model.market.StockFinanceInformation
import com.zenbedex.http.model.market.StockQuotesReq
import com.zenbedex.http.model.market.TechnicalDataResp
import com.zenbedex.middleware.http.action.ActionErrors
import com.zenbedex.middleware.http.action.CachedAction
import com.zenbedex.middleware.http.action.Timestamped
import com.zenbedex.middleware.http.cache.CacheResponseTransformer
import com.zenbedex.middleware.http.ProviderHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single

object MarketDataWrapper {

    /**
     * The query map goes unchanged to both getQuotes and fetchQuotes. CachedAction receives the
     * getter stream first and the fetch stream second. CacheResponseTransformer brings the fetch
     * stream to the element type Timestamped<MarketQuotesResp> that CachedAction's second type
     * argument requires. No observeOn is applied here, unlike the *WithCache methods.
     */
    @JvmStatic
    fun queryMarketQuotes(query: Map<String, String>): CachedAction<MarketQuotesResp, Timestamped<MarketQuotesResp>> {
        val cache = ProviderHolder.marketCacheProvider.getQuotes(query)
                .subscribeOn(Schedulers.io())

        val resource = ProviderHolder.marketCacheProvider.fetchQuotes(query)
                .subscribeOn(Schedulers.io())
                .compose(CacheResponseTransformer())

        return CachedAction(cache, resource)
    }

    /**
     * The flag picks the provider call. True uses fetchMarketIndexDetail mapped through
     * MarketIndexResponseMapper; false uses getMarketIndexDetail directly. No scheduler is set
     * here, because the WithCache caller adds io and main-thread scheduling.
     */
    @JvmStatic
    fun getMarketIndexDetailPack(marketCode: String?,
                                 stockCode: String?,
                                 graphTabIndex: Int,
                                 stockType: String?,
                                 kLineNum: String?,
                                 isFromCache: Boolean): Single<DataPack<Data<MarketIndexDetailResp>>> {
        val source = if (isFromCache) {
            ProviderHolder.marketCacheProvider.fetchMarketIndexDetail(
                    marketCode, stockCode, graphTabIndex, stockType, kLineNum)
                    .map(MarketIndexResponseMapper)
        } else {
            ProviderHolder.marketCacheProvider.getMarketIndexDetail(
                    marketCode, stockCode, graphTabIndex, stockType, kLineNum)
        }

        // DataPackWrapper is built with the same flag that chose the branch, so the pack matches
        // its source.
        return source.map(DataPackWrapper(isFromCache))
    }

    /**
     * The same get/fetch pairing, using the market-open provider methods keyed only by market and
     * stock code.
     */
    @JvmStatic
    fun queryMarketQuotesByCode(marketCode: String?, stockCode: String?)
            : CachedAction<MarketQuotesResp, Timestamped<MarketQuotesResp>> {
        val cache = ProviderHolder.marketCacheProvider
                .getMarketOpen(marketCode, stockCode)
                .subscribeOn(Schedulers.io())

        val resource = ProviderHolder.marketCacheProvider
                .fetchMarketOpen(marketCode, stockCode)
                .subscribeOn(Schedulers.io())
                .compose(CacheResponseTransformer())

        return CachedAction(cache, resource)
    }

    /**
     * The first stream comes from postTechnicalData, the only post* provider call among these
     * pairings.
     */
    @JvmStatic
    fun queryTechnicalData(marketCode: String?, stockCode: String?, stockType: String?)
            : CachedAction<TechnicalDataResp, Timestamped<TechnicalDataResp>> {
        val cache = ProviderHolder.marketCacheProvider
                .postTechnicalData(marketCode, stockCode, stockType)
                .subscribeOn(Schedulers.io())

        val response = ProviderHolder.marketCacheProvider
                .fetchTechnicalData(marketCode, stockCode, stockType)
                .subscribeOn(Schedulers.io())
                .compose(CacheResponseTransformer())

        return CachedAction(cache, response)
    }

    /**
     * Mirrors getMarketIndexDetailPack, but the flag-false branch must build a query request,
     * because getStockDetailQuery takes the request's query rather than separate arguments.
     */
    @JvmStatic
    fun getStockDetailPack(marketCode: String?, stockCode: String?, stockType: String?, graphTabIndex: Int,
                           kLineNum: String?, isFromCache: Boolean): Single<DataPack<Data<StockDetailResp>>> {
        val source = if (isFromCache) {
            ProviderHolder.marketCacheProvider.fetchStockDetail(
                    marketCode, stockCode, stockType, graphTabIndex, kLineNum)
                    .map(StockDetailResponseMapper)
        } else {
            // Null codes become empty strings and graphTabIndex becomes its decimal text. For
            // example, marketCode null and graphTabIndex 2 yield marketCode "" and graphTabIndex
            // "2".
            val request: BaseQueryRequest = StockQuotesReq()
                    .setMarketCode(marketCode ?: "")
                    .setStockCode(stockCode ?: "")
                    .setStockType(stockType ?: "")
                    .setGraphTabIndex(graphTabIndex.toString())
                    .setKLineNum(kLineNum ?: "")

            ProviderHolder.marketCacheProvider
                    .getStockDetailQuery(request.getQuery())
        }

        // CacheFlagDataPackMapper stamps each result with the flag, so consumers of
        // getStockDetailWithCache can tell the two emissions apart.
        return source.map(CacheFlagDataPackMapper(isFromCache))
    }

    /**
     * The page is forwarded to both streams as given. The declared types allow both the list and
     * its elements to be null.
     */
    @JvmStatic
    fun queryRankItemDetails(marketCode: String?, stockCode: String?, page: Int)
            : CachedAction<List<RankItemDetailResp?>?, Timestamped<List<RankItemDetailResp?>?>> {
        val cache = ProviderHolder.marketCacheProvider
                .getIndustryConceptRank(marketCode, stockCode, page)
                .subscribeOn(Schedulers.io())

        val response = ProviderHolder.marketCacheProvider
                .fetchIndustryConceptRank(marketCode, stockCode, page)
                .subscribeOn(Schedulers.io())
                .compose(CacheResponseTransformer())

        return CachedAction(cache, response)
    }

    @JvmStatic
    fun queryGetRights(marketCode: String?, stockCode: String?, stockType: String?)
            : CachedAction<GetRightsResp, Timestamped<GetRightsResp>> {
        val cache = ProviderHolder.marketCacheProvider
                .getRights(marketCode, stockCode, stockType)
                .subscribeOn(Schedulers.io())

        val response = ProviderHolder.marketCacheProvider
                .fetchRights(marketCode, stockCode, stockType)
                .subscribeOn(Schedulers.io())
                .compose(CacheResponseTransformer())

        return CachedAction(cache, response)
    }

    /**
     * The page, pageSize and sortField are passed through without checks, so zero, negative or
     * null values reach the provider unchanged.
     */
    @JvmStatic
    fun queryRankItems(marketCode: String?, page: Int, pageSize: Int, sortField: String?)
            : CachedAction<List<RankItemResp?>?, Timestamped<List<RankItemResp?>?>> {
        val cache = ProviderHolder.marketCacheProvider
                .getStockRank(marketCode, page, pageSize, sortField)
                .subscribeOn(Schedulers.io())

        val response = ProviderHolder.marketCacheProvider
                .fetchStockRank(marketCode, page, pageSize, sortField)
                .subscribeOn(Schedulers.io())
                .compose(CacheResponseTransformer())

        return CachedAction(cache, response)
    }

    /**
     * The same unchecked paging as queryRankItems, without a sort field.
     */
    @JvmStatic
    fun queryMarginStocks(marketCode: String?, page: Int, pageSize: Int)
            : CachedAction<List<MarginStockResp?>?, Timestamped<List<MarginStockResp?>?>> {
        val cache = ProviderHolder.marketCacheProvider
                .getMarginList(marketCode, page, pageSize)
                .subscribeOn(Schedulers.io())

        val response = ProviderHolder.marketCacheProvider
                .fetchMarginList(marketCode, page, pageSize)
                .subscribeOn(Schedulers.io())
                .compose(CacheResponseTransformer())

        return CachedAction(cache, response)
    }

    /**
     * The same pairing and paging as queryMarginStocks, over the AH rank provider methods.
     */
    @JvmStatic
    fun queryRankAhItems(marketCode: String?, page: Int, pageSize: Int)
            : CachedAction<List<RankAhItemResp?>?, Timestamped<List<RankAhItemResp?>?>> {
        val cache = ProviderHolder.marketCacheProvider
                .getStockAhRank(marketCode, page, pageSize)
                .subscribeOn(Schedulers.io())

        val response = ProviderHolder.marketCacheProvider
                .fetchStockAhRank(marketCode, page, pageSize)
                .subscribeOn(Schedulers.io())
                .compose(CacheResponseTransformer())

        return CachedAction(cache, response)
    }

    /**
     * Uses the StockFinanceUs provider methods. A null date is forwarded as is.
     */
    @JvmStatic
    fun queryStockFinanceByDate(marketCode: String?, stockCode: String?, date: String?)
            : CachedAction<List<StockFinanceInformation?>?, Timestamped<List<StockFinanceInformation?>?>> {
        val cache = ProviderHolder.marketCacheProvider
                .getStockFinanceUs(marketCode, stockCode, date)
                .subscribeOn(Schedulers.io())

        val response = ProviderHolder.marketCacheProvider
                .fetchStockFinanceUs(marketCode, stockCode, date)
                .subscribeOn(Schedulers.io())
                .compose(CacheResponseTransformer())

        return CachedAction(cache, response)
    }

    /**
     * The explicit type argument on CacheResponseTransformer matches what the other methods leave
     * to inference.
     */
    @JvmStatic
    fun queryMarketOneConceptRank(marketCode: String?, stockCode: String?, page: Int, sortField: String?)
            : CachedAction<MarketOneConceptRankResp, Timestamped<MarketOneConceptRankResp>> {
        val cache = ProviderHolder.marketCacheProvider
                .getOneConceptIndustryRank(marketCode, stockCode, page, sortField)
                .subscribeOn(Schedulers.io())
        val response = ProviderHolder.marketCacheProvider
                .fetchOneConceptIndustryRank(marketCode, stockCode, page, sortField)
                .subscribeOn(Schedulers.io())
                .compose(CacheResponseTransformer<MarketOneConceptRankResp>())

        return CachedAction(cache, response)
    }

    /**
     * Not a CachedAction. Only the getStockFinance stream is used, converted to an Observable, run
     * on io and delivered on the main thread; there is no fetch counterpart.
     */
    @JvmStatic fun queryMarketCapFinance(marketCode: String?, stockCode: String?): Observable<Data<List<StockFinanceInformation>>> =
            ProviderHolder.marketCacheProvider
                    .getStockFinance(marketCode, stockCode)
                    .toObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

    @JvmStatic
    fun getMarketIndexDetailWithCache(
            marketCode: String?,
            stockCode: String?,
            graphTabIndex: Int,
            stockType: String?,
            kLineNum: String?,
            needGetCache: Boolean
    ): Flowable<DataPack<Data<MarketIndexDetailResp>>> {
        // With needGetCache, Single.concat subscribes to the flag-false request only after the
        // flag-true Single has emitted. Each Single swallows its own error, so one failure cannot
        // stop the other from being tried.
        val detailPack = (if (needGetCache) {
            // If the flag-true read fails, it becomes DataPack(true, Data(CODE_LOCAL_UNKNOWN, "no
            // cache kline", null)) instead of an error. For example, if the cache read fails and
            // the network read succeeds, the concat yields that placeholder and then the real
            // flag-false pack.
            Single.concat(getMarketIndexDetailPack(marketCode, stockCode, graphTabIndex, stockType, kLineNum, true)
                    .onErrorReturnItem(DataPack(true, Data(ActionErrors.CODE_LOCAL_UNKNOWN, "no cache kline", null))),
                    getMarketIndexDetailPack(marketCode, stockCode, graphTabIndex, stockType, kLineNum, false)
                            .onErrorReturn(MarketIndexErrorMapper))
                    .filter(MarketIndexCachePredicate)
        } else {
            // Without needGetCache, only the flag-false pack is emitted, as a one-item Flowable.
            getMarketIndexDetailPack(marketCode, stockCode, graphTabIndex, stockType,
                    kLineNum, false).toFlowable()
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        return detailPack
    }

    /**
     * As elsewhere, CachedAction gets the getter stream first and the fetch stream, through
     * CacheResponseTransformer, second. Here they sit in variables named response and cache
     * respectively.
     */
    @JvmStatic
    fun queryMarketIndexDetail(
            marketCode: String?,
            stockCode: String?,
            graphTabIndex: Int,
            stockType: String?,
            kLineNum: String?
    ): CachedAction<MarketIndexDetailResp?, Timestamped<MarketIndexDetailResp?>> {
        val response = ProviderHolder.marketCacheProvider
                .getMarketIndexDetail(marketCode, stockCode, graphTabIndex,
                        stockType, kLineNum)
                .subscribeOn(Schedulers.io())

        val cache = ProviderHolder.marketCacheProvider
                .fetchMarketIndexDetail(marketCode, stockCode, graphTabIndex,
                        stockType, kLineNum)
                .subscribeOn(Schedulers.io())
                .compose(CacheResponseTransformer())

        return CachedAction(response, cache)
    }

    /**
     * The same concat, fallback and filter structure as getMarketIndexDetailWithCache, using
     * StockDetailErrorMapper and StockDetailCachePredicate.
     */
    @JvmStatic
    fun getStockDetailWithCache(
            marketCode: String?,
            stockCode: String?,
            stockType: String?,
            graphTabIndex: Int,
            kLineNum: String?,
            needGetCache: Boolean
    ): Flowable<DataPack<Data<StockDetailResp>>> {
        val stockDetailPack: Flowable<DataPack<Data<StockDetailResp>>> = (if (needGetCache) {
            Single.concat(getStockDetailPack(marketCode, stockCode, stockType, graphTabIndex, kLineNum, true)
                    .onErrorReturnItem(DataPack(true, Data(ActionErrors.CODE_LOCAL_UNKNOWN, "no cache kline", null))),
                    getStockDetailPack(marketCode, stockCode, stockType, graphTabIndex, kLineNum, false)
                            .onErrorReturn(StockDetailErrorMapper))
                    .filter(StockDetailCachePredicate)
        } else {
            getStockDetailPack(marketCode, stockCode, stockType, graphTabIndex, kLineNum, false).toFlowable()
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        return stockDetailPack
    }

    @JvmStatic
    fun queryStockDetail(
            marketCode: String?,
            stockCode: String?,
            stockType: String?,
            graphTabIndex: Int,
            kLineNum: String?): CachedAction<StockDetailResp?, Timestamped<StockDetailResp?>> {
        // This builds the request exactly as getStockDetailPack's flag-false branch does, so both
        // send getStockDetailQuery the same query for the same arguments.
        val request: BaseQueryRequest = StockQuotesReq()
                .setMarketCode(marketCode ?: "")
                .setStockCode(stockCode ?: "")
                .setStockType(stockType ?: "")
                .setGraphTabIndex(graphTabIndex.toString())
                .setKLineNum(kLineNum ?: "")

        val cache = ProviderHolder.marketCacheProvider
                .getStockDetailQuery(request.getQuery())
                .subscribeOn(Schedulers.io())

        val response = ProviderHolder.marketCacheProvider
                .fetchStockDetail(marketCode, stockCode, stockType, graphTabIndex, kLineNum)
                .subscribeOn(Schedulers.io())
                .compose(CacheResponseTransformer())

        return CachedAction(cache, response)
    }

    /**
     * A null limit is forwarded to both provider calls unchanged.
     */
    @JvmStatic
    fun queryStockDividends(marketCode: String?, limit: Int?)
            : CachedAction<StockDividendsResp?, Timestamped<StockDividendsResp?>> {
        val cache = ProviderHolder.marketCacheProvider
                .getStockDividends(marketCode, limit)
                .subscribeOn(Schedulers.io())

        val resource = ProviderHolder.marketCacheProvider
                .fetchStockDividends(marketCode, limit)
                .subscribeOn(Schedulers.io())
                .compose(CacheResponseTransformer())

        return CachedAction(cache, resource)
    }

    @JvmStatic
    fun queryCompanyDetail(marketCode: String?, stockCode: String?, stockType: String?)
            : CachedAction<CompanyDetailResp?, Timestamped<CompanyDetailResp?>> {
        val cache = ProviderHolder.marketCacheProvider
                .getCompanyIntro(marketCode, stockCode, stockType)
                .subscribeOn(Schedulers.io())

        val resource = ProviderHolder.marketCacheProvider
                .fetchCompanyIntro(marketCode, stockCode, stockType)
                .subscribeOn(Schedulers.io())
                .compose(CacheResponseTransformer())

        return CachedAction(cache, resource)
    }

    /**
     * The option list is queried by market, stock, type and date, all nullable and passed through.
     */
    @JvmStatic
    fun queryDerivative(marketCode: String?, stockCode: String?, stockType: String?, date: String?)
            : CachedAction<DerivativeResp?, Timestamped<DerivativeResp?>> {
        val cache = ProviderHolder.marketCacheProvider
                .getOptionList(marketCode, stockCode, stockType, date)
                .subscribeOn(Schedulers.io())

        val resource = ProviderHolder.marketCacheProvider
                .fetchOptionList(marketCode, stockCode, stockType, date)
                .subscribeOn(Schedulers.io())
                .compose(CacheResponseTransformer())

        return CachedAction(cache, resource)
    }

    /**
     * Unlike queryStockFinanceByDate, the list element type is non-null.
     */
    @JvmStatic
    fun queryStockFinance(marketCode: String?, stockCode: String?)
            : CachedAction<List<StockFinanceInformation>, Timestamped<List<StockFinanceInformation>>> {
        val cache = ProviderHolder.marketCacheProvider
                .getStockFinance(marketCode, stockCode)
                .subscribeOn(Schedulers.io())

        val resource = ProviderHolder.marketCacheProvider
                .fetchStockFinance(marketCode, stockCode)
                .subscribeOn(Schedulers.io())
                .compose(CacheResponseTransformer())

        return CachedAction(cache, resource)
    }

    /**
     * Here graphTabIndex stays an Int for the provider, whereas the stock-detail request converts
     * it to a string.
     */
    @JvmStatic
    fun queryFinanceDetail(marketCode: String?, stockCode: String?, stockType: String?, graphTabIndex: Int)
            : CachedAction<FinanceDetailData?, Timestamped<FinanceDetailData?>> {
        val cache = ProviderHolder.marketCacheProvider
                .getFinanceDetail(marketCode, stockCode, stockType, graphTabIndex)
                .subscribeOn(Schedulers.io())

        val resource = ProviderHolder.marketCacheProvider
                .fetchFinanceDetail(marketCode, stockCode, stockType, graphTabIndex)
                .subscribeOn(Schedulers.io())
                .compose(CacheResponseTransformer())

        return CachedAction(cache, resource)
    }

}
