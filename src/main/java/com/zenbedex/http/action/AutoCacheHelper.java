package com.zenbedex.http.action;

import android.content.Context;

import com.zenbedex.base.BaseApplication;
import com.zenbedex.base.cache.DiskCache;
import com.zenbedex.base.util.JsonUtil;

import io.reactivex.Observable;

import java.lang.reflect.Type;

/**
 * 自动缓存帮助
 */
public class AutoCacheHelper<T> {

    private final DiskCache diskCache; // 本地磁盘缓存助手

    private final String cacheKey; // 缓存的key
    // 数据源
    private final Observable<T> source;
    // 缓存数据的类型
    private final Type type;
    // 已分发过缓存
    private boolean isCacheDispatched = false;

    public AutoCacheHelper(String cacheKey, Observable<T> source, Type type) {
        this(BaseApplication.getAppContext(), cacheKey, source, type);
    }

    public AutoCacheHelper(Context context, String cacheKey, Observable<T> source, Type type) {
        this(DiskCache.get(context), cacheKey, source, type);
    }

    public AutoCacheHelper(DiskCache diskCache, String cacheKey, Observable<T> source, Type type) {
        this.diskCache = diskCache;
        this.cacheKey = cacheKey;
        this.source = source;
        this.type = type;
    }

    /**
     * 获取带缓存的最终数据
     *
     * @return 最终数据流
     */
    public Observable<T> getData() {
        Observable<T> requestTask = source.doAfterNext(data -> diskCache.put(cacheKey, JsonUtil.toJson(data)));

        Observable<T> cacheTask;
        // Only the first getData call on an instance gets a cache read. The flag is set when
        // getData runs, before any disk read, so later calls get Observable.empty() in its place, even when
        // the first call found no entry.
        if (isCacheDispatched) {
            cacheTask = Observable.empty();
        } else {
            isCacheDispatched = true;
            // A missing entry that parses to null gives Observable.empty(), not a null item.
            cacheTask = Observable.<T>defer(() -> {
                final T cacheData = JsonUtil.fromJson(diskCache.getAsString(cacheKey), type);
                return cacheData == null ? Observable.empty() : Observable.just(cacheData);
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
        }

        return Observable.concat(cacheTask, requestTask);
    }

}
