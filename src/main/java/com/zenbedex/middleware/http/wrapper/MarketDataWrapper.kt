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
import com.zenbedex.middleware.http.action.CachedAction
import com.zenbedex.middleware.http.action.Timestamped
import com.zenbedex.middleware.http.cache.CacheResponseTransformer
import com.zenbedex.middleware.http.ProviderHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.g_2
import io.reactivex.p
import io.reactivex.schedulers.Schedulers
import io.reactivex.y

object MarketDataWrapper {

    @JvmStatic
    fun queryMarketQuotes(query: Map<String, String>): CachedAction<MarketQuotesResp, Timestamped<MarketQuotesResp>> {
        // The query map goes unchanged to both lookups; its keys and values are not checked here.
        val cache = ProviderHolder.getMarketCacheProvider().queryMarketQuotesCache(query)
                .b(Schedulers.b())

        val resource = ProviderHolder.getMarketCacheProvider().queryMarketQuotes(query)
                .b(Schedulers.b())
                .a(CacheResponseTransformer())

        return CachedAction(cache, resource)
    }

    /**
     * Only the cached result goes through MarketIndexResponseMapper. Both paths end in
     * DataPackWrapper with the same flag, so downstream code can tell a cached pack from a live
     * one.
     */
    @JvmStatic
    fun getMarketIndexDetailPack(marketCode: String?,
                                 stockCode: String?,
                                 graphTabIndex: Int,
                                 stockType: String?,
                                 kLineNum: String?,
                                 isFromCache: Boolean): y<DataPack<Data<MarketIndexDetailResp?>?>> {
        val source = if (isFromCache) {
            ProviderHolder.getMarketCacheProvider().queryMarketIndexDetailCache(
                    marketCode, stockCode, graphTabIndex, stockType, kLineNum)
                    .c(MarketIndexResponseMapper.instance)
        } else {
            ProviderHolder.getMarketCacheProvider().queryMarketIndexDetail(
                    marketCode, stockCode, graphTabIndex, stockType, kLineNum)
        }

        return source.c(DataPackWrapper(isFromCache))
    }

    /**
     * Null codes are forwarded unchanged to both lookups, with no empty-string default.
     */
    @JvmStatic
    fun queryMarketQuotesByCode(marketCode: String?, stockCode: String?)
            : CachedAction<MarketQuotesResp, Timestamped<MarketQuotesResp>> {
        val cache = ProviderHolder.getMarketCacheProvider()
                .queryMarketQuotesByCodeCache(marketCode, stockCode)
                .b(Schedulers.b())

        val resource = ProviderHolder.getMarketCacheProvider()
                .queryMarketQuotesByCode(marketCode, stockCode)
                .b(Schedulers.b())
                .a(CacheResponseTransformer())

        return CachedAction(cache, resource)
    }

    @JvmStatic
    fun queryTechnicalData(marketCode: String?, stockCode: String?, stockType: String?)
            : CachedAction<TechnicalDataResp, Timestamped<TechnicalDataResp>> {
        val cache = ProviderHolder.getMarketCacheProvider()
                .queryTechnicalDataCache(marketCode, stockCode, stockType)
                .b(Schedulers.b())

        val response = ProviderHolder.getMarketCacheProvider()
                .queryTechnicalData(marketCode, stockCode, stockType)
                .b(Schedulers.b())
                .a(CacheResponseTransformer())

        return CachedAction(cache, response)
    }

    /**
     * Unlike getMarketIndexDetailPack, the live path builds a StockQuotesReq and queries by its
     * query map, and every pack is tagged with CacheFlagDataPackMapper.
     */
    @JvmStatic
    fun getStockDetailPack(marketCode: String?, stockCode: String?, stockType: String?, graphTabIndex: Int,
                           kLineNum: String?, isFromCache: Boolean): y<DataPack<Data<StockDetailResp?>?>> {
        val source = if (isFromCache) {
            ProviderHolder.getMarketCacheProvider().queryStockDetail(
                    marketCode, stockCode, stockType, graphTabIndex, kLineNum)
                    .c(StockDetailResponseMapper.instance)
        } else {
            // Null strings become "" and graphTabIndex is sent as text, e.g. 3 becomes "3". A null
            // code and an empty code therefore build the same request.
            val request: BaseQueryRequest = StockQuotesReq()
                    .setMarketCode(marketCode ?: "")
                    .setStockCode(stockCode ?: "")
                    .setStockType(stockType ?: "")
                    .setGraphTabIndex(graphTabIndex.toString())
                    .setKLineNum(kLineNum ?: "")

            ProviderHolder.getMarketCacheProvider()
                    .queryStockDetailByQuery(request.query)
        }

        return source.c(CacheFlagDataPackMapper(isFromCache))
    }

    @JvmStatic
    fun queryRankItemDetails(marketCode: String?, stockCode: String?, page: Int)
            : CachedAction<List<RankItemDetailResp?>?, Timestamped<List<RankItemDetailResp?>?>> {
        val cache = ProviderHolder.getMarketCacheProvider()
                .queryRankItemDetailsCache(marketCode, stockCode, page)
                .b(Schedulers.b())

        val response = ProviderHolder.getMarketCacheProvider()
                .queryRankItemDetails(marketCode, stockCode, page)
                .b(Schedulers.b())
                .a(CacheResponseTransformer())

        return CachedAction(cache, response)
    }

    @JvmStatic
    fun queryGetRights(marketCode: String?, stockCode: String?, stockType: String?)
            : CachedAction<GetRightsResp, Timestamped<GetRightsResp>> {
        val cache = ProviderHolder.getMarketCacheProvider()
                .queryGetRightsCache(marketCode, stockCode, stockType)
                .b(Schedulers.b())

        val response = ProviderHolder.getMarketCacheProvider()
                .queryGetRights(marketCode, stockCode, stockType)
                .b(Schedulers.b())
                .a(CacheResponseTransformer())

        return CachedAction(cache, response)
    }

    /**
     * page and pageSize reach the provider unchanged; nothing here checks them for zero or
     * negative values.
     */
    @JvmStatic
    fun queryRankItems(marketCode: String?, page: Int, pageSize: Int, sortField: String?)
            : CachedAction<List<RankItemResp?>?, Timestamped<List<RankItemResp?>?>> {
        val cache = ProviderHolder.getMarketCacheProvider()
                .queryRankItemsCache(marketCode, page, pageSize, sortField)
                .b(Schedulers.b())

        val response = ProviderHolder.getMarketCacheProvider()
                .queryRankItems(marketCode, page, pageSize, sortField)
                .b(Schedulers.b())
                .a(CacheResponseTransformer())

        return CachedAction(cache, response)
    }

    @JvmStatic
    fun queryMarginStocks(marketCode: String?, page: Int, pageSize: Int)
            : CachedAction<List<MarginStockResp?>?, Timestamped<List<MarginStockResp?>?>> {
        val cache = ProviderHolder.getMarketCacheProvider()
                .queryMarginStocksCache(marketCode, page, pageSize)
                .b(Schedulers.b())

        val response = ProviderHolder.getMarketCacheProvider()
                .queryMarginStocks(marketCode, page, pageSize)
                .b(Schedulers.b())
                .a(CacheResponseTransformer())

        return CachedAction(cache, response)
    }

    @JvmStatic
    fun queryRankAhItems(marketCode: String?, page: Int, pageSize: Int)
            : CachedAction<List<RankAhItemResp?>?, Timestamped<List<RankAhItemResp?>?>> {
        val cache = ProviderHolder.getMarketCacheProvider()
                .queryRankAhItemsCache(marketCode, page, pageSize)
                .b(Schedulers.b())

        val response = ProviderHolder.getMarketCacheProvider()
                .queryRankAhItems(marketCode, page, pageSize)
                .b(Schedulers.b())
                .a(CacheResponseTransformer())

        return CachedAction(cache, response)
    }

    @JvmStatic
    fun queryStockFinanceByDate(marketCode: String?, stockCode: String?, date: String?)
            : CachedAction<List<StockFinanceInformation?>?, Timestamped<List<StockFinanceInformation?>?>> {
        val cache = ProviderHolder.getMarketCacheProvider()
                .queryStockFinanceByDateCache(marketCode, stockCode, date)
                .b(Schedulers.b())

        val response = ProviderHolder.getMarketCacheProvider()
                .queryStockFinanceByDate(marketCode, stockCode, date)
                .b(Schedulers.b())
                .a(CacheResponseTransformer())

        return CachedAction(cache, response)
    }

    @JvmStatic
    fun queryMarketOneConceptRank(marketCode: String?, stockCode: String?, page: Int, sortField: String?)
            : CachedAction<MarketOneConceptRankResp, Timestamped<MarketOneConceptRankResp>> {
        val cache = ProviderHolder.getMarketCacheProvider()
                .queryMarketOneConceptRankCache(marketCode, stockCode, page, sortField)
                .b(Schedulers.b())
        val response = ProviderHolder.getMarketCacheProvider()
                .queryMarketOneConceptRank(marketCode, stockCode, page, sortField)
                .b(Schedulers.b())
                .a(CacheResponseTransformer<MarketOneConceptRankResp>())

        return CachedAction(cache, response)
    }

    /**
     * Reads only the stock finance cache, the same lookup queryStockFinance uses, with no live
     * query. Values are observed on the Android main thread.
     */
    @JvmStatic fun queryMarketCapFinance(marketCode: String?, stockCode: String?): p<Data<List<StockFinanceInformation>>> =
            ProviderHolder.getMarketCacheProvider()
                    .queryStockFinanceCache(marketCode, stockCode)
                    .g()
                    .subscribeOn(Schedulers.b())
                    .observeOn(AndroidSchedulers.mainThread())

    /**
     * With needGetCache, the cached pack and the live pack are combined. Without it only the live
     * pack is used, and MarketIndexErrorMapper is not applied.
     */
    @JvmStatic
    fun getMarketIndexDetailWithCache(
            marketCode: String?,
            stockCode: String?,
            graphTabIndex: Int,
            stockType: String?,
            kLineNum: String?,
            needGetCache: Boolean
    ): g_2<DataPack<Data<MarketIndexDetailResp?>?>> {
        val detailPack = (if (needGetCache) {
            // The pack built next stands in on the cache side. It is flagged as cached and has
            // null data, so consumers must handle a null body.
            y.a(getMarketIndexDetailPack(marketCode, stockCode, graphTabIndex, stockType, kLineNum, true)
                    .b(DataPack(true, Data(600000, "no cache kline", null))),
                    getMarketIndexDetailPack(marketCode, stockCode, graphTabIndex, stockType, kLineNum, false)
                            .e(MarketIndexErrorMapper.instance))
                    .a(MarketIndexCachePredicate.instance)
        } else {
            getMarketIndexDetailPack(marketCode, stockCode, graphTabIndex, stockType,
                    kLineNum, false).e()
        })
                .b(Schedulers.b())
                .a(AndroidSchedulers.mainThread())

        return detailPack
    }

    @JvmStatic
    fun queryMarketIndexDetail(
            marketCode: String?,
            stockCode: String?,
            graphTabIndex: Int,
            stockType: String?,
            kLineNum: String?
    ): CachedAction<MarketIndexDetailResp?, Timestamped<MarketIndexDetailResp?>> {
        val response = ProviderHolder.getMarketCacheProvider()
                .queryMarketIndexDetail(marketCode, stockCode, graphTabIndex,
                        stockType, kLineNum)
                .b(Schedulers.b())

        val cache = ProviderHolder.getMarketCacheProvider()
                .queryMarketIndexDetailCache(marketCode, stockCode, graphTabIndex,
                        stockType, kLineNum)
                .b(Schedulers.b())
                .a(CacheResponseTransformer())

        return CachedAction(response, cache)
    }

    /**
     * Mirrors getMarketIndexDetailWithCache, with StockDetailErrorMapper and
     * StockDetailCachePredicate and the same null-data placeholder pack.
     */
    @JvmStatic
    fun getStockDetailWithCache(
            marketCode: String?,
            stockCode: String?,
            stockType: String?,
            graphTabIndex: Int,
            kLineNum: String?,
            needGetCache: Boolean
    ): g_2<DataPack<Data<StockDetailResp?>?>> {
        val stockDetailPack: g_2<DataPack<Data<StockDetailResp?>?>> = (if (needGetCache) {
            y.a(getStockDetailPack(marketCode, stockCode, stockType, graphTabIndex, kLineNum, true)
                    .b(DataPack(true, Data(600000, "no cache kline", null))),
                    getStockDetailPack(marketCode, stockCode, stockType, graphTabIndex, kLineNum, false)
                            .e(StockDetailErrorMapper.instance))
                    .a(StockDetailCachePredicate.instance)
        } else {
            y.a(getStockDetailPack(marketCode, stockCode, stockType, graphTabIndex, kLineNum, false),
                    null)
        })
                .b(Schedulers.b())
                .a(AndroidSchedulers.mainThread())

        return stockDetailPack
    }

    /**
     * The cache side queries by the StockQuotesReq map, while the live side takes the raw
     * arguments. The "" defaults apply only to the cache side, so a null field reaches the live
     * query as null.
     */
    @JvmStatic
    fun queryStockDetail(
            marketCode: String?,
            stockCode: String?,
            stockType: String?,
            graphTabIndex: Int,
            kLineNum: String?): CachedAction<StockDetailResp?, Timestamped<StockDetailResp?>> {
        val request: BaseQueryRequest = StockQuotesReq()
                .setMarketCode(marketCode ?: "")
                .setStockCode(stockCode ?: "")
                .setStockType(stockType ?: "")
                .setGraphTabIndex(graphTabIndex.toString())
                .setKLineNum(kLineNum ?: "")

        val cache = ProviderHolder.getMarketCacheProvider()
                .queryStockDetailByQuery(request.query)
                .b(Schedulers.b())

        val response = ProviderHolder.getMarketCacheProvider()
                .queryStockDetail(marketCode, stockCode, stockType, graphTabIndex, kLineNum)
                .b(Schedulers.b())
                .a(CacheResponseTransformer())

        return CachedAction(cache, response)
    }

    /**
     * limit may be null and is forwarded as-is to both lookups.
     */
    @JvmStatic
    fun queryStockDividends(marketCode: String?, limit: Int?)
            : CachedAction<StockDividendsResp?, Timestamped<StockDividendsResp?>> {
        val cache = ProviderHolder.getMarketCacheProvider()
                .queryStockDividendsCache(marketCode, limit)
                .b(Schedulers.b())

        val resource = ProviderHolder.getMarketCacheProvider()
                .queryStockDividends(marketCode, limit)
                .b(Schedulers.b())
                .a(CacheResponseTransformer())

        return CachedAction(cache, resource)
    }

    @JvmStatic
    fun queryCompanyDetail(marketCode: String?, stockCode: String?, stockType: String?)
            : CachedAction<CompanyDetailResp?, Timestamped<CompanyDetailResp?>> {
        val cache = ProviderHolder.getMarketCacheProvider()
                .queryCompanyDetailCache(marketCode, stockCode, stockType)
                .b(Schedulers.b())

        val resource = ProviderHolder.getMarketCacheProvider()
                .queryCompanyDetail(marketCode, stockCode, stockType)
                .b(Schedulers.b())
                .a(CacheResponseTransformer())

        return CachedAction(cache, resource)
    }

    @JvmStatic
    fun queryDerivative(marketCode: String?, stockCode: String?, stockType: String?, date: String?)
            : CachedAction<DerivativeResp?, Timestamped<DerivativeResp?>> {
        val cache = ProviderHolder.getMarketCacheProvider()
                .queryDerivativeCache(marketCode, stockCode, stockType, date)
                .b(Schedulers.b())

        val resource = ProviderHolder.getMarketCacheProvider()
                .queryDerivative(marketCode, stockCode, stockType, date)
                .b(Schedulers.b())
                .a(CacheResponseTransformer())

        return CachedAction(cache, resource)
    }

    /**
     * Shares its cache lookup with queryMarketCapFinance; this one also has a live query.
     */
    @JvmStatic
    fun queryStockFinance(marketCode: String?, stockCode: String?)
            : CachedAction<List<StockFinanceInformation>, Timestamped<List<StockFinanceInformation>>> {
        val cache = ProviderHolder.getMarketCacheProvider()
                .queryStockFinanceCache(marketCode, stockCode)
                .b(Schedulers.b())

        val resource = ProviderHolder.getMarketCacheProvider()
                .queryStockFinance(marketCode, stockCode)
                .b(Schedulers.b())
                .a(CacheResponseTransformer())

        return CachedAction(cache, resource)
    }

    @JvmStatic
    fun queryFinanceDetail(marketCode: String?, stockCode: String?, stockType: String?, graphTabIndex: Int)
            : CachedAction<FinanceDetailData?, Timestamped<FinanceDetailData?>> {
        val cache = ProviderHolder.getMarketCacheProvider()
                .queryFinanceDetailCache(marketCode, stockCode, stockType, graphTabIndex)
                .b(Schedulers.b())

        val resource = ProviderHolder.getMarketCacheProvider()
                .queryFinanceDetail(marketCode, stockCode, stockType, graphTabIndex)
                .b(Schedulers.b())
                .a(CacheResponseTransformer())

        return CachedAction(cache, resource)
    }

}
