/*
 * Serves the new-stock calendar and listing as Flowables that emit the disk-cached copy first, if
 * there is one, then the network result, which also refreshes the cache. Cached copies come
 * through fromCache, which reads each key from disk at most once per instance, so repeat fetches
 * go straight to the network. A response that is not a strict success errors the stream with an
 * ActionException. notifySuccess and notifyError forward to the LoadCallback when one was given.
 */
package com.zenbedex.ui.market.finance;

import android.content.Context;
import android.util.SparseBooleanArray;

import com.zenbedex.base.cache.CompanyKeys;
import com.zenbedex.base.cache.DiskCache;
import com.zenbedex.base.util.JsonUtil;
import com.zenbedex.http.model.market.StockCalendarListResp;
import com.zenbedex.http.model.market.StockListingResp;
import com.zenbedex.middleware.http.ProviderHolder;
import com.zenbedex.middleware.http.action.ActionException;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;

public class StockCalendarListingCache {

    private LoadCallback callback;
    private DiskCache cache;

    public void notifySuccess() {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void notifyError(int code) {
        if (callback != null) {
            callback.onError(code);
        }
    }

    public interface LoadCallback {
        void onSuccess();

        void onError(int code);
    }

    // Keys whose cached copy has already been emitted once
    private SparseBooleanArray inFlight = new SparseBooleanArray();

    public StockCalendarListingCache(Context context, LoadCallback callback) {
        this.cache = DiskCache.get(context);
        this.callback = callback;
    }

    /**
     * defer postpones the check and the disk read until subscription, on the subscribing thread,
     * since only the network part has subscribeOn. Keys are tracked by hashCode. A key is marked
     * before reading, so a miss, or a stored value that parses to null, also uses up its single
     * attempt.
     */
    private <T> Flowable<T> fromCache(String key, final Type type) {
        return Flowable.defer(() -> {
            int h = key.hashCode();
            if (inFlight.get(h, false)) {
                return Flowable.empty();
            }
            inFlight.put(h, true);
            String json = cache.getAsString(CompanyKeys.newStockKey(key));
            T result = JsonUtil.fromJson(json, type);
            if (result == null) {
                return Flowable.empty();
            }
            return Flowable.just(result);
        });
    }

    public Flowable<StockCalendarListResp> fetchCalendar(String startDate, String endDate) {
        // An endDate of "purchasing" switches to the purchasing calendar. endDate is also the
        // cache key, so each distinct value is cached separately.
        Flowable<StockCalendarListResp> network = ("purchasing".equals(endDate)
                ? ProviderHolder.INSTANCE.getMarketProvider().getPurchasingCalendar()
                : ProviderHolder.INSTANCE.getMarketProvider().getStockCalendar())
                .subscribeOn(Schedulers.io())
                .map(resp -> {
                    // Throwing inside map turns into an onError carrying the strict code and
                    // message, and nothing is written to the cache.
                    if (!resp.isStrictSuccess()) {
                        throw new ActionException(resp.getStrictCode(), resp.getStrictMsg());
                    }
                    String json = JsonUtil.toJson(resp.entity);
                    cache.put(CompanyKeys.newStockKey(endDate), json);
                    return resp.entity;
                }).toFlowable();

        // concat subscribes to the network only after the cache part completes, so the cached copy
        // comes first.
        return Flowable.concat(fromCache(endDate, StockCalendarListResp.class), network);
    }

    public Flowable<StockListingResp> fetchListing() {
        // Fixed cache key for the listing entry.
        String key = "listing";
        Flowable<StockListingResp> network = ProviderHolder.INSTANCE.getMarketProvider().getStockListing()
                .subscribeOn(Schedulers.io())
                .map(resp -> {
                    // Same failure handling as fetchCalendar: no cache write, and the stream
                    // errors with an ActionException.
                    if (!resp.isStrictSuccess()) {
                        throw new ActionException(resp.getStrictCode(), resp.getStrictMsg());
                    }
                    String json = JsonUtil.toJson(resp.entity);
                    cache.put(CompanyKeys.newStockKey(key), json);
                    return resp.entity;
                }).toFlowable();

        return Flowable.concat(fromCache(key, StockListingResp.class), network);
    }
}
