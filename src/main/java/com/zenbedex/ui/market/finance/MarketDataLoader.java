/*
 * Loads market data for quote and detail screens and routes the results to a MarketDataCallback.
 * Each load method builds a CachedAction through MarketDataWrapper, stores it as the current
 * request, attaches the shared fresh-result and cached-result callbacks, and starts it only when
 * force is true. reload and loadMore later re-run whichever request was built last. Separately,
 * subscribeMarketPush opens an event-source push stream, turns each message into a quote map,
 * broker data or a ticker list, and dispatches it to a MarketPushListener on the main thread. The
 * two getKLine methods instead return observables for the caller to subscribe to.
 */
package com.zenbedex.ui.market.finance;

import android.text.TextUtils;

import cn.belnorex.logger.LoggerFacade;

import com.google.gson.JsonArray;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.base.cache.CompanyKeys;
import com.zenbedex.base.cache.DiskCache;
import com.zenbedex.base.util.JsonUtil;
import com.zenbedex.http.model.Data;
import com.zenbedex.http.model.None;
import com.zenbedex.http.model.market.MarketQuotesReq;
import com.zenbedex.http.model.market.MarketTickerResp;
import com.zenbedex.http.model.market.SecurityBasicInfo;
import com.zenbedex.http.model.market.StockDetailResp;
import com.zenbedex.http.model.misc.EventSourceReq;
import com.zenbedex.http.model.misc.EventSourceResp;
import com.zenbedex.middleware.util.MarketUtils;
import com.zenbedex.middleware.http.ProviderHolder;
import com.zenbedex.middleware.http.action.ActionErrors;
import com.zenbedex.middleware.http.action.CacheResult;
import com.zenbedex.middleware.http.action.CachedAction;
import com.zenbedex.middleware.http.action.TaggedData;
import com.zenbedex.middleware.http.action.Timestamped;
import com.zenbedex.middleware.http.callback.ResultCallback;
import com.zenbedex.middleware.http.wrapper.EventSourceWrapper;
import com.zenbedex.middleware.http.wrapper.MarketDataWrapper;
import com.zenbedex.ui.market.contract.MarketDataCallback;
import com.zenbedex.ui.market.contract.MarketPushListener;
import com.zenbedex.util.TradeFormatUtils;
import com.zenbedex.widget.detail.DetailHelper;
import com.zenbedex.widget.graph.library.entity.KLineEntity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 市場資料載入器。
 */
public class MarketDataLoader {

    /**
     * The most recently built request. Every load method overwrites it, so reload and loadMore act
     * only on the last one.
     */
    private CachedAction request;
    /**
     * Subscription to the push stream; unsubscribe disposes it.
     */
    private Disposable subscription;
    /**
     * Disk cache that getKLineWithCache reads serialized K-line lists from and writes them back
     * to.
     */
    private final DiskCache cache = DiskCache.get(BaseApplication.getAppContext());
    private ResultCallback resultListener;
    private ResultCallback errorListener;
    /**
     * Push source. It is null until subscribeMarketPush runs and null again after unsubscribe,
     * which isPushActive relies on.
     */
    private CacheResult<EventSourceResp> eventSource;

    public MarketDataLoader(final MarketDataCallback callback) {
        // Fresh-result handler shared by every request. A successful TaggedData goes to
        // onDataLoaded with its tag; anything else is logged and sent to onDataError with the same
        // tag.
        resultListener = (ResultCallback<TaggedData>) taggedData -> {
            if (taggedData.isSuccess()) {
                callback.onDataLoaded(taggedData.entity, taggedData.tag);
            } else {
                LoggerFacade.error("errorCode = %s, errorMsg = %s", taggedData.code, taggedData.error);
                callback.onDataError(taggedData.code, taggedData.error, taggedData.tag);
            }
        };

        // Cache-result handler shared by every request. It forwards the cached value together with
        // its timestamp to onCachedData.
        errorListener = (ResultCallback<Timestamped>) o -> callback.onCachedData(o.timestamp, o.value);
    }

    /**
     * Without force the request is only prepared, and a later reload or loadMore starts it. The
     * load methods below follow the same pattern.
     */
    public void loadTechnicalData(boolean force, SecurityBasicInfo security) {
        request = MarketDataWrapper.queryTechnicalData(security.marketCode, security.securityCode, security.getSecurityType());
        request.setFreshCallback(resultListener);
        request.setCacheCallback(errorListener);

        if (force) {
            request.subscribe();
        }
    }

    /**
     * Disposing the subscription and clearing eventSource makes isPushActive return false. Called
     * before any subscription, it only clears eventSource.
     */
    public void unsubscribe() {
        if (subscription != null) {
            subscription.dispose();
        }
        eventSource = null;
    }

    public void subscribeMarketPush(String[] hsType, String index, String index_sort_order, final MarketPushListener listener) {
        // Any previous push subscription is dropped first, so one loader holds at most one push
        // stream.
        unsubscribe();

        // The index and sort order joined together name the module used for the quote, order and
        // ticker parts of the request.
        String module = index + index_sort_order;
        EventSourceReq eventSourceReq = EventSourceReq.builder().quote(module, hsType)
                .order(module, "order", "broker")
                .ticker(module).build();

        eventSource = EventSourceWrapper.subscribeEventSource(eventSourceReq);
        Observable<Object> observable = eventSource.getObservable()
                .map(eventSourceResp -> {
                    LoggerFacade.debug("market source push : %s", eventSourceResp);
                    Object entity = null;
                    // The message id picks the payload: 100 becomes a String map, 101 a BrokerBuy
                    // and 102 a list of tickers. The subscriber below dispatches on those same
                    // runtime types.
                    switch (eventSourceResp.id) {
                        case 100:
                            // Only the first JSON element of the data is parsed, as a map of
                            // String to String.
                            String content = TradeFormatUtils.parseFirstJsonElement(eventSourceResp.data);
                            entity = JsonUtil.fromJson(content, new StringMapTypeToken(this).getType());
                            break;
                        case 101:
                            // The same data is parsed twice: through parseOrderNo for the
                            // broker-buy body and through parseBrokerCode for the broker queues.
                            // The buy and sell queues of the second object are then copied onto
                            // the first.
                            StockDetailResp.BrokerBuy brokerBuy = JsonUtil.fromJson(TradeFormatUtils.parseOrderNo(eventSourceResp.data),
                                    new BrokerBuyTypeToken(this).getType());
                            StockDetailResp.BrokerBuy brokerQueue = JsonUtil.fromJson(TradeFormatUtils.parseBrokerCode(eventSourceResp.data),
                                    new BrokerQueueTypeToken(this).getType());

                            brokerBuy.setBuyBrokerqueue(brokerQueue.getBuyBrokerqueue());
                            brokerBuy.setSellBrokerqueue(brokerQueue.getSellBrokerqueue());

                            entity = brokerBuy;
                            break;
                        case 102:
                            // The data is an array whose first element is itself an array of
                            // strings, each holding one ticker JSON object. For example,
                            // [["{...}","{...}"]] yields two MarketTickerResp items.
                            JsonArray jsonArray = JsonUtil.parseJson(eventSourceResp.data).getAsJsonArray();
                            jsonArray = jsonArray.get(0).getAsJsonArray();
                            int array_count = jsonArray.size();
                            List<MarketTickerResp> marketTickerList = new ArrayList<>(array_count);
                            for (int i = 0; i < array_count; i++) {
                                String tickerJson = jsonArray.get(i).getAsString();
                                marketTickerList.add(JsonUtil.fromJson(tickerJson, MarketTickerResp.class));
                            }
                            entity = marketTickerList;
                            break;
                        default:
                            break;
                    }

                    // RxJava 2 does not allow map to return null. Unknown ids therefore emit
                    // None.VOID, which matches none of the type checks below and reaches no
                    // listener method.
                    return entity != null ? entity : None.VOID;
                });

        // Results are delivered on the main thread. A stream error is only logged; it ends the
        // push without notifying the listener.
        subscription = observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    LoggerFacade.debug("market source push : %s", result);
                    // Checks go by runtime type, and only case 102 produces a List.
                    if (result instanceof List) {
                        listener.onTickers((List<MarketTickerResp>) result);
                    } else if (result instanceof StockDetailResp.BrokerBuy) {
                        listener.onBrokerBuy((StockDetailResp.BrokerBuy) result);
                    } else if (result instanceof Map) {
                        listener.onQuote((Map<String, String>) result);
                    }
                }, throwable -> LoggerFacade.error("market source push error : %s", throwable));
    }

    public void loadMarginStocks(boolean force, String marketCode, int limit, int offset) {
        request = MarketDataWrapper.queryMarginStocks(marketCode, limit, offset);
        request.setFreshCallback(resultListener);
        request.setCacheCallback(errorListener);
        if (force) {
            request.subscribe();
        }
    }

    public void loadConceptRank(boolean force, String marketCode, String conceptId, int limit, String order) {
        request = MarketDataWrapper.queryMarketOneConceptRank(marketCode, conceptId, limit, order);
        request.setFreshCallback(resultListener);
        request.setCacheCallback(errorListener);
        if (force) {
            request.subscribe();
        }
    }

    /**
     * Re-runs the last built request without a cursor. It does nothing if no load method has been
     * called yet.
     */
    public void reload() {
        if (request != null) {
            request.subscribe();
        }
    }

    /**
     * True only while a push source exists and its isCached reports false.
     */
    public boolean isPushActive() {
        return eventSource != null && !eventSource.isCached();
    }

    public void loadMarketQuotes(boolean force, String hsType, String page, String index) {
        // The codes hgt and sgt use the code-and-page query. Any other code builds a
        // MarketQuotesReq with that code as the market id.
        if (hsType.equals("hgt") || hsType.equals("sgt")) {
            request = MarketDataWrapper.queryMarketQuotesByCode(hsType, page);
            request.setFreshCallback(resultListener);
            request.setCacheCallback(errorListener);
        } else {
            MarketQuotesReq req = new MarketQuotesReq().setMarketId(hsType);
            // Empty values are left unset. page becomes the request's index, and index becomes its
            // hsType.
            if (!TextUtils.isEmpty(page))  req.setIndex(page);
            if (!TextUtils.isEmpty(index)) req.setHsType(index);

            request = MarketDataWrapper.queryMarketQuotes(req.getQuery());
            request.setFreshCallback(resultListener);
            request.setCacheCallback(errorListener);
        }

        if (force) {
            request.subscribe();
        }
    }

    // 市場股票衍生品資訊
    public void loadDerivatives(boolean force, String marketCode, String code, String subType, String maxCount, String afterId) {
        request = MarketDataWrapper.queryDerivative(marketCode, code, subType, maxCount);
        request.setFreshCallback(resultListener);
        request.setCacheCallback(errorListener);

        // With force, an empty afterId subscribes with no cursor and a non-empty one is passed as
        // the cursor. Without force, afterId is ignored.
        if (force) {
            if (TextUtils.isEmpty(afterId)) {
                request.subscribe();
            } else {
                request.subscribe(afterId);
            }
        }
    }

    // 獲取證券代碼獲取證券基本信息
    public void loadCompanyDetail(boolean force, SecurityBasicInfo security) {
        request = MarketDataWrapper.queryCompanyDetail(security.marketCode, security.securityCode, security.getSecurityType());
        request.setFreshCallback(resultListener);
        request.setCacheCallback(errorListener);

        if (force) {
            request.subscribe();
        }
    }

    public void loadRankItemDetails(boolean force, String ft, String sk, int interval) {
        request = MarketDataWrapper.queryRankItemDetails(ft, sk, interval);
        request.setFreshCallback(resultListener);
        request.setCacheCallback(errorListener);

        if (force) {
            request.subscribe();
        }
    }

    public void loadRankItems(boolean force, String ft, int offset, int limit, String order) {
        request = MarketDataWrapper.queryRankItems(ft, offset, limit, order);
        request.setFreshCallback(resultListener);
        request.setCacheCallback(errorListener);

        if (force) {
            request.subscribe();
        }
    }

    public void loadRankAhItems(boolean force, String ft, int offset, int limit) {
        request = MarketDataWrapper.queryRankAhItems(ft, offset, limit);
        request.setFreshCallback(resultListener);
        request.setCacheCallback(errorListener);

        if (force) {
            request.subscribe();
        }
    }

    public void loadMarketIndexDetail(boolean force, String ft, String markind, int type, String start) {
        // The incoming type is translated by DetailHelper.mapStatusCode before the query, as
        // loadStockDetail also does.
        type = DetailHelper.mapStatusCode(type);
        request = MarketDataWrapper.queryMarketIndexDetail(ft, markind, type, "1", start);
        request.setFreshCallback(resultListener);
        request.setCacheCallback(errorListener);

        if (force) {
            request.subscribe();
        }
    }

    public void loadStockDetail(boolean force, SecurityBasicInfo security, int type) {
        // Maps the type the same way loadMarketIndexDetail does and passes "1" as req. Callers
        // that already hold a mapped type call loadStockDetailByPeriod directly.
        loadStockDetailByPeriod(force, security, DetailHelper.mapStatusCode(type), "1");
    }

    public void loadStockDetailByPeriod(boolean force, SecurityBasicInfo security, int type, String req) {
        request = MarketDataWrapper.queryStockDetail(security.marketCode, security.securityCode, security.getSecurityType(), type, req);
        request.setFreshCallback(resultListener);
        request.setCacheCallback(errorListener);
        if (force) {
            request.subscribe();
        }
    }

    /**
     * afterId is handled as in loadDerivatives: it is used only when force is set and it is
     * non-empty.
     */
    public void loadStockDividends(boolean force, String code, Integer limit, String afterId) {
        request =  MarketDataWrapper.queryStockDividends(code, limit);
        request.setFreshCallback(resultListener);
        request.setCacheCallback(errorListener);

        if (force) {
            if (TextUtils.isEmpty(afterId)) {
                request.subscribe();
            } else {
                request.subscribe(afterId);
            }
        }
    }

    /**
     * Re-runs the last built request from the given cursor. It does nothing before the first load.
     */
    public void loadMore(String afterId) {
        if (request != null) {
            request.subscribe(afterId);
        }
    }

    public Observable<Data<List<KLineEntity>>> getKLine(SecurityBasicInfo security, int index, int dataType, String version) {
        // normalizeCode turns the chart index into the query type. A negative result makes the
        // observable complete empty without a request. Extended chart types always query with
        // dataType 0.
        int type = DetailHelper.normalizeCode(index);
        if (DetailHelper.isExtendedType(index)) {
            dataType = 0;
        }

        if (type < 0) {
            LoggerFacade.verbose("unsupported operation for getKLine, type = " + type + ",graphType = " + index);
            return Observable.empty();
        }

        // The limit string is derived from the security and the possibly reset dataType.
        String limit = DetailHelper.formatOptionalInt(security, dataType);
        return ProviderHolder.INSTANCE.getMarketProvider()
                .queryKLine(security.marketCode, security.securityCode, security.getSecurityType(),
                        type, limit, version, "500")
                .map(result -> {
                    // Only the first entity of a successful result is converted; on failure
                    // toKLineEntities receives null. A code of -1 is reported as 0. A stream error
                    // becomes error Data through ActionErrors.toErrorData rather than an onError.
                    List<KLineEntity> data = DetailHelper.toKLineEntities(result.isSuccess() ?
                            result.entity.get(0) : null, MarketUtils.isDomesticNonSpecial(security.marketCode, security.getSecurityType()));
                    return new Data<List<KLineEntity>>(result.code == -1 ? 0 : result.code, result.error, data);
                }).onErrorReturn(ActionErrors::toErrorData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Runs the same query as getKLine but without a version. It first emits the list last stored
     * on disk for this security, chart index and limit, if there is one, and then the network
     * result. concat keeps that order, so a caller sees the stored copy before the fresh one.
     */
    public Observable<Data<List<KLineEntity>>> getKLineWithCache(SecurityBasicInfo security, int index, int dataType) {
        int type = DetailHelper.normalizeCode(index);
        if (DetailHelper.isExtendedType(index)) {
            dataType = 0;
        }

        if (type < 0) {
            LoggerFacade.verbose("unsupported operation for getKLine, type = " + type + ",graphType = " + index);
            return Observable.empty();
        }

        String limit = DetailHelper.formatOptionalInt(security, dataType);
        // The key uses the chart index rather than the normalized type, so each chart keeps its
        // own entry.
        String key = CompanyKeys.joinKey(security.marketCode, security.securityCode, security.getSecurityType(), index, limit);
        String cacheValue = cache.getString(key);
        List<KLineEntity> cachedList = JsonUtil.fromJson(cacheValue, new KLineListTypeToken(this).getType());

        return Observable.concat(cachedList != null ? Observable.just(new Data<>(cachedList)) : Observable.empty(),
                ProviderHolder.INSTANCE.getMarketProvider()
                        .queryKLine(security.marketCode, security.securityCode, security.getSecurityType(),
                                type, limit, null, "500")
                        .subscribeOn(Schedulers.io())
                        .map(result -> {
                            List<KLineEntity> cacheItem = DetailHelper.toKLineEntities(result.isSuccess() ?
                                    result.entity.get(0) : null, MarketUtils.isDomesticNonSpecial(security.marketCode, security.getSecurityType()));
                            // Only non-empty results overwrite the cache, so an empty response
                            // keeps the previous copy for the next call.
                            if (!cacheItem.isEmpty()) {
                                cache.putString(key, JsonUtil.toJson(cacheItem));
                            }
                            return new Data<List<KLineEntity>>(result.code == -1 ? 0 : result.code, result.error, cacheItem);
                        }).onErrorReturn(ActionErrors::toErrorData)
        ).observeOn(AndroidSchedulers.mainThread());
    }
}
