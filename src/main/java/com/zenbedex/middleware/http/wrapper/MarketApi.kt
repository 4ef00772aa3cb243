/*
 * Wraps marketProvider's market, reminder, news, notice, report, portfolio and option queries.
 * Each returned Single or Observable subscribes on the RxJava io scheduler and delivers its result
 * on the Android main thread. Every method passes its arguments to ProviderHolder.marketProvider
 * unchanged. The object keeps no state, and @JvmStatic lets Java callers invoke each method as a
 * static call.
 */
package com.zenbedex.middleware.http.wrapper

import com.zenbedex.http.model.Data
import com.zenbedex.http.model.market.MarketStockResp
import com.zenbedex.http.model.market.NewsDetailResp
import com.zenbedex.http.model.market.NewsListResp
import com.zenbedex.http.model.market.NoticeDetailResp
import com.zenbedex.http.model.market.OptionResp
import com.zenbedex.http.model.market.RemindPriceInfo
import com.zenbedex.http.model.market.ReportDetailResp
import com.zenbedex.http.model.market.StockCommonReq
import com.zenbedex.http.model.market.StockInformationBaseData
import com.zenbedex.http.model.market.StockRemindQuoteResp
import com.zenbedex.http.model.market.UpdateStockRemindReq
import com.zenbedex.http.model.portfolio.PortfolioQueryReq
import com.zenbedex.http.model.portfolio.PortfolioQueryResp
import com.zenbedex.http.model.portfolio.PortfolioUpdateReq
import com.zenbedex.http.model.portfolio.PortfolioUpdateResp
import com.zenbedex.middleware.http.ProviderHolder
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 行情相关接口
 */
object MarketApi {

    @JvmStatic
    fun fetchMarketStocks(): Single<Data<List<MarketStockResp>>> {
        // subscribeOn runs the provider's subscribe-time work on io; observeOn then moves
        // onSuccess and onError to the main thread.
        return ProviderHolder.marketProvider.queryMarketInfoBatch().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    fun fetchRemindPriceList(stockMark: String): Single<Data<List<Map<String, RemindPriceInfo>>>> {
        // stockMark is the only argument to queryRemindPrices; each element of the result is a map
        // keyed by String.
        return ProviderHolder.marketProvider.queryRemindPrices(stockMark).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    fun updateStockRemind(req: UpdateStockRemindReq): Single<Data<List<Any>>> {
        // The reminder update goes through updateStockService, and the response entity is an
        // untyped list.
        return ProviderHolder.marketProvider.updateStockService(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    fun fetchStockInformation(marketCode: String?, stockCode: String?, extra: String?): Single<Data<List<StockInformationBaseData>>> {
        // Despite the method name, this calls queryNoticeList with the market code, stock code and
        // extra value, all nullable.
        return ProviderHolder.marketProvider.queryNoticeList(marketCode, stockCode, extra).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    fun fetchRemindQuote(marketCode: String, stockCode: String): Single<Data<StockRemindQuoteResp>> {
        // Reminder quote comes from queryMsgQuote; unlike most methods here, both codes are
        // non-null.
        return ProviderHolder.marketProvider.queryMsgQuote(marketCode, stockCode).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    fun fetchStockInfoByParams(marketCode: String?,
                               stockCode: String?,
                               keyword: String?,
                               lang: String?): Single<Data<List<StockInformationBaseData>>> {
        // Same result type as fetchStockInformation, but taken from queryReportList and also
        // filtered by keyword and lang.
        return ProviderHolder.marketProvider.queryReportList(marketCode, stockCode, keyword, lang).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    fun queryPortfolio(req: PortfolioQueryReq?): Observable<Data<PortfolioQueryResp>> {
        // Portfolio calls return Observable rather than Single, so subscribers also receive
        // onComplete.
        return ProviderHolder.marketProvider.queryPortfolioInfo(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    fun updatePortfolio(req: PortfolioUpdateReq?): Observable<Data<PortfolioUpdateResp>> {
        // A null req reaches updatePortfolioInfo as is; this method does no checking.
        return ProviderHolder.marketProvider.updatePortfolioInfo(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    fun fetchNewsDetail(newsId: String?, marketCode: String?, stockCode: String?): Observable<Data<NewsDetailResp>> {
        return ProviderHolder.marketProvider.queryNewsDetail(newsId, marketCode, stockCode).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    fun fetchNoticeDetail(noticeId: String?): Observable<Data<NoticeDetailResp>> {
        return ProviderHolder.marketProvider.queryNoticeDetail(noticeId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    fun fetchReportDetail(marketCode: String?, stockCode: String?, stockId: String?, moduleCode: String?): Observable<Data<ReportDetailResp>> {
        return ProviderHolder.marketProvider.queryReportDetail(marketCode, stockCode, stockId, moduleCode).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    fun fetchNewsList(marketCode: String?, stockCode: String?, moduleCode: String?, offset: Int): Single<Data<NewsListResp>> {
        // offset is forwarded unchanged; this method neither validates nor bounds it.
        return ProviderHolder.marketProvider.queryNewsList(marketCode, stockCode, moduleCode, offset).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    fun fetchOptions(stockCommonReq: StockCommonReq): Single<Data<OptionResp>> {
        // getQuery() runs at once on the calling thread when fetchOptions is invoked, before
        // subscribeOn applies; only the provider's work moves to io.
        return ProviderHolder.marketProvider.queryOptionTab(
                stockCommonReq.getQuery()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
