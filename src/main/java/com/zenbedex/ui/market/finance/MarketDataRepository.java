/*
 * Serves company detail sections (operating status, share splits, ownership changes, dividends,
 * company info, executives, buybacks) as streams that emit a disk-cached copy before the network
 * result. Each cache key gets at most one disk read per repository instance, tracked by the key's
 * hash in cachedKeys; later subscriptions go straight to the network. Network errors become error
 * Data through onErrorReturn instead of ending the stream, and accepted responses overwrite the
 * stored JSON. Paged lists wrap every emission in a Result whose flag tells the caller whether
 * more pages may follow.
 */
package com.zenbedex.ui.market.finance;

import android.util.SparseBooleanArray;

import cn.belnorex.logger.LoggerFacade;

import com.zenbedex.base.BaseApplication;
import com.zenbedex.base.cache.CompanyKeys;
import com.zenbedex.base.cache.DiskCache;
import com.zenbedex.base.util.JsonUtil;
import com.zenbedex.http.action.MaybeCacheData;
import com.zenbedex.http.model.Data;
import com.zenbedex.http.model.market.HKCompanyResp;
import com.zenbedex.middleware.http.ProviderHolder;
import com.zenbedex.middleware.http.action.ActionErrors;
import com.zenbedex.middleware.model.Result;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.List;

public class MarketDataRepository {

    private final DiskCache cache = DiskCache.getInstance(BaseApplication.getAppContext());
    /**
     * Records, by cache-key hash, which keys have already had their disk copy read; two keys with
     * equal hashes share one entry.
     */
    private SparseBooleanArray cachedKeys = new SparseBooleanArray(3);

    // Emits the disk cache once per key, then the network result; strictly successful results are cached.
    private <T> Observable<Data<T>> fetchWithCache(String cacheKey, Single<Data<T>> allSource, final Type type) {
        Observable<Data<T>> cacheObservable = Observable.defer(
                () -> {
                    // Only the first subscription for a key reads disk, and a miss still marks the
                    // key, so the disk is not retried later.
                    if (markCacheRead(cacheKey.hashCode())) {
                        T cache = (T) JsonUtil.fromJson(this.cache.getString(cacheKey), type);// 这里耗时比较大，需要异步到子线程请求磁盘，通过defer变一个冷信号，再用 subscribeOn 来运行在子线程
                        if (cache != null) {
                            // A cached value is wrapped with code 0 and an empty message.
                            return Observable.just(new Data<>(0, "", cache));
                        } else {
                            // 已初始化，但是没有cache
                            return Observable.empty();
                        }
                    } else {
                        // 已初始化过
                        return Observable.empty();
                    }
                }).subscribeOn(Schedulers.io());

        // Errors become data, so concat completes normally after an earlier cached emission.
        Observable<Data<T>> remote = allSource.toObservable()
                .onErrorReturn(ActionErrors::toErrorData)
                .map(data -> {
                    if (data.isStrictSuccess()) {
                        // 保存缓存
                        this.cache.putString(cacheKey, JsonUtil.toJson(data.entity));
                    }
                    return data;
                });

        // concat subscribes to the network only after the cache part completes, so a cached copy,
        // when present, always arrives first.
        return Observable
                .concat(cacheObservable, remote)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Data<HKCompanyResp.OperatingStatusModel>> getOperatingStatus(String market,
                                                                          String code) {
        return fetchWithCache(
                CompanyKeys.operateStatusKey(market, code),
                ProviderHolder.INSTANCE.getMarketProvider()
                        .getOperatingStatus(market, code)
                        .subscribeOn(Schedulers.io()),
                HKCompanyResp.OperatingStatusModel.class
        );
    }

    public Observable<Data<List<HKCompanyResp.ShareSplitModel>>> getShareSplits(
            String market, String code
    ) {
        return fetchWithCache(
                CompanyKeys.shareSplitKey(market, code),
                ProviderHolder.INSTANCE.getMarketProvider()
                        .getShareSplits(market, code)
                        .subscribeOn(Schedulers.io()),
                new ShareSplitsTypeToken().getType()
        );
    }

    /**
     * A null cursor asks for a first page of 20; any cursor asks for 10 and is passed to the
     * provider.
     */
    public Observable<Result<Data<List<HKCompanyResp.StockOwnershipChgModel>>>> getStockOwnershipChanges(
            String market,
            String code,
            Long cursor
    ) {
        return fetchListWithCache(
                CompanyKeys.ownerShipKey(market, code),
                cursor,
                ProviderHolder.INSTANCE.getMarketProvider()
                        .getStockOwnershipChanges(market, code, pageSize(cursor), cursor)
                        .subscribeOn(Schedulers.io()),
                new StockOwnershipChgTypeToken().getType()
        );
    }

    public Observable<Result<Data<List<HKCompanyResp.DividendsModel>>>> getDividends(String market,
                                                                            String code,
                                                                            final Long cursor) {
        return fetchListWithCache(
                CompanyKeys.dividendKey(market, code),
                cursor,
                ProviderHolder.INSTANCE.getMarketProvider()
                        .getDividends(market, code, pageSize(cursor), cursor)
                        .subscribeOn(Schedulers.io()),
                new DividendsTypeToken().getType()
        );
    }

    /**
     * stocksType is part of the cache key, so each type keeps its own cached copy.
     */
    public Observable<Data<HKCompanyResp>> getCompanyInfo(String market, String code, String stocksType) {
        return fetchWithCache(
                CompanyKeys.companyInfoKey(market, code, stocksType),
                ProviderHolder.INSTANCE.getMarketProvider()
                        .getCompanyInfo(market, code, stocksType)
                        .subscribeOn(Schedulers.io()),
                HKCompanyResp.class
        );
    }

    public Observable<Data<List<HKCompanyResp.ComExecutiveModel>>> getExecutives(String market,
                                                                         String code) {
        return fetchWithCache(
                CompanyKeys.companyExecutiveKey(market, code),
                ProviderHolder.INSTANCE.getMarketProvider()
                        .getExecutives(market, code)
                        .subscribeOn(Schedulers.io()),
                new CompanyExecutivesTypeToken().getType()
        );
    }

    public Observable<Result<Data<List<HKCompanyResp.BuybackModel>>>> getBuybacks(String market,
                                                                          String code,
                                                                          Long cursor) {
        return fetchListWithCache(
                CompanyKeys.buyBackKey(market, code),
                cursor,
                ProviderHolder.INSTANCE.getMarketProvider()
                        .getBuybacks(market, code, pageSize(cursor), cursor)
                        .subscribeOn(Schedulers.io()),
                new BuybacksTypeToken().getType()
        );
    }

    /**
     * Concatenates a one-time read of the disk cache with the network page.
     * Only the first page (cursor == null) is written back to the cache.
     */
    public <T> Observable<Result<Data<List<T>>>> fetchListWithCache(
            String cacheKey,
            Long cursor,
            Single<Data<List<T>>> allSource,
            final Type type
    ) {
        // markCacheRead runs before the read, so a failed or empty read still uses up the one-time
        // disk access for this key.
        Maybe<MaybeCacheData<List<T>>> objList = Maybe
                .defer(() -> {
                    // 检查是否初始化过
                    int key = cacheKey.hashCode();
                    // 标记已初始化
                    boolean inited = !markCacheRead(key);
                    if (inited) {
                        // 已初始化过
                        return Maybe.empty();
                    }
                    // Read or parse exceptions are absorbed by onErrorResumeNext below and result
                    // in no cached emission.
                    List<T> cache = (List<T>) JsonUtil.fromJson(this.cache.getString(cacheKey), type);// 这里耗时比较大，需要异步到子线程请求磁盘，通过defer变一个冷信号，再用 subscribeOn 来运行在子线程
                    // An empty cached list counts as no cache.
                    if (cache == null || cache.isEmpty()) {
                        LoggerFacade.info("there is no cache for key = %s", cacheKey);
                        return Maybe.empty();
                    }
                    LoggerFacade.info("return a cache with type = %s, size = %s", cacheKey, cache.size());
                    return Maybe.just(new Data<>(cache));
                }).onErrorResumeNext(Maybe.empty())
                .map(MaybeCacheData::cache);
        // 正在请求新的
        Single<MaybeCacheData<List<T>>> netSource = allSource
                .onErrorReturn(th -> ActionErrors.toErrorData(th))
                                .map(result -> {
                                    // This check uses isSuccess, whereas fetchWithCache stores
                                    // only strict successes.
                                    if (result.isSuccess() && cursor == null) {// 只缓存分页出来的第一条数据
                                        this.cache.putString(cacheKey, JsonUtil.toJson(result.entity));
                                    }
                                    return MaybeCacheData.fresh(result);
                                });
        // 多个缓存和一个下游观察的网络数据源合并
        return Observable.concat(objList.toObservable(), netSource.toObservable())
                .map(tData -> {
                    List<T> entity = tData.entity;
                    // A cached emission always reports more pages. A network page does so only
                    // when full: a first page with 20 items gives true and with 13 gives false. A
                    // null entity, as in error data, gives false.
                    boolean isCursor = tData.isCache()
                            || (entity != null && entity.size() >= pageSize(cursor));
                    return new Result<Data<List<T>>>(isCursor, tData);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * fetchListWithCache compares result sizes against this same value to decide whether more
     * pages exist.
     */
    private int pageSize(Long cursor) {
        return cursor == null ? 20 : 10;
    }

    /**
     * Marks the key as read and returns true only for the first caller; the check and the mark
     * happen together under a lock.
     */
    private boolean markCacheRead(int key) {
        synchronized (cachedKeys) {
            if (cachedKeys.get(key, false)) {
                return false;
            }
            cachedKeys.put(key, true);
            return true;
        }
    }

}
