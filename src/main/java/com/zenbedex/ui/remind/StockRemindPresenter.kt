/*
 * Runs the reminder screen's network work: quote, reminder query and reminder save requests whose
 * disposables go to the view, plus one live quote push stream. queryStockQuote leads to
 * StockInfoCallback, which may call subscribe, and pushed events flow through EventSourceMapper to
 * EventPushCallback. The push disposable stays here rather than with the view, so only
 * stopQuotePush or the next subscribe releases it.
 */
package com.zenbedex.ui.remind

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.http.model.market.UpdateStockRemindReq
import com.zenbedex.http.model.misc.EventSourceReq
import com.zenbedex.http.model.misc.EventSourceResp
import com.zenbedex.middleware.http.action.CacheResult
import com.zenbedex.middleware.http.wrapper.EventSourceWrapper
import com.zenbedex.middleware.http.wrapper.MarketApi
import com.zenbedex.ui.remind.helper.RemindHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class StockRemindPresenter(internal val view: RemindPriceView) : RemindListView {

    // quote field ids requested in the push subscription
    internal val quoteTypes = arrayOf("1", "2", "7")
    /**
     * The current push request; isRequesting reads it and each subscribe replaces it.
     */
    private var eventSourceRequest: CacheResult<EventSourceResp>? = null
    private var disposable: Disposable? = null
    override fun saveReminds(stockMark: String, list: List<Any>) {
        LoggerFacade.info("start update stock remind")
        val request = UpdateStockRemindReq()
        // Reminder rows are grouped by RemindHelper before sending; the raw list also goes to
        // UpdateRemindCallback for the portfolio flag.
        request.setUpdateStockRemind(stockMark, RemindHelper.buildRemindGroups(list))
        view.addDisposables(MarketApi.updateStockRemind(request)
            .subscribe(
                UpdateRemindCallback(this, stockMark, list),
                UpdateRemindErrorCallback(this)
            ))
    }

    override fun queryReminds(stockMark: String) {
        LoggerFacade.info("start query stock remind")
        view.addDisposables(MarketApi.fetchRemindPriceList(stockMark)
            .subscribe(
                QueryRemindCallback(this, stockMark),
                QueryRemindErrorCallback(this)
            ))
    }

    override fun stopQuotePush() {
        disposable?.dispose()
    }

    /**
     * False until the first subscribe, then whatever the current request's isCached reports.
     */
    internal val isRequesting: Boolean
        get() = eventSourceRequest?.isCached ?: false

    override fun queryStockQuote(marketCode: String, stockCode: String, stockType: String, stockName: String) {
        LoggerFacade.info("start remind request stockInfo")
        view.addDisposables(MarketApi.fetchRemindQuote(marketCode, stockCode)
            .subscribe(
                StockInfoCallback(this, marketCode, stockCode),
                StockInfoErrorCallback(this)
            ))
    }

    internal fun subscribe(types: Array<String>, marketCode: String, stockCode: String) {
        // Stopping first keeps at most one push stream alive per presenter.
        stopQuotePush()
        // The quote code is the market code followed by the stock code, so "M" and "123" give
        // "M123".
        val code = marketCode + stockCode
        val builder = EventSourceReq.builder()
        val eventSourceReq = builder.quote(code, *types).build()
        eventSourceRequest = EventSourceWrapper.subscribeEventSource(eventSourceReq)
        // Mapping runs before observeOn, so only EventPushCallback runs on the main thread; a
        // stream error is only logged and ends the push.
        disposable = eventSourceRequest!!.observable
            .map(EventSourceMapper.MAPPER)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(EventPushCallback(this), Consumer<Throwable> { t ->
                LoggerFacade.info("quote push stream error: " + t.message)
            })
    }
}
