package com.zenbedex.http.action;

import android.content.Context;

import com.zenbedex.base.BaseApplication;
import com.zenbedex.base.cache.DiskCache;
import com.zenbedex.base.util.JsonUtil;

import io.reactivex.p;

import java.lang.reflect.Type;

/**
 * 自动缓存帮助
 */
public class AutoCacheHelper<T> {

    private final DiskCache diskCache; // 本地磁盘缓存助手

    private final String cacheKey; // 缓存的key
    // 数据源
    private final p<T> source;
    // 缓存数据的类型
    private final Type type;
    // 已分发过缓存
    private boolean isCacheDispatched = false;

    public AutoCacheHelper(String cacheKey, p<T> source, Type type) {
        this(BaseApplication.getAppContext(), cacheKey, source, type);
    }

    public AutoCacheHelper(Context context, String cacheKey, p<T> source, Type type) {
        this(DiskCache.get(context), cacheKey, source, type);
    }

    public AutoCacheHelper(DiskCache diskCache, String cacheKey, p<T> source, Type type) {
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
    public p<T> getData() {
        p<T> requestTask = source.doAfterNext(data -> diskCache.put(cacheKey, JsonUtil.toJson(data)));

        p<T> cacheTask;
        // Only the first getData call on an instance gets a cache read. The flag is set when
        // getData runs, before any disk read, so later calls get p.empty() in its place, even when
        // the first call found no entry.
        if (isCacheDispatched) {
            cacheTask = p.empty();
        } else {
            isCacheDispatched = true;
            // A missing entry that parses to null gives p.empty(), not a null item.
            cacheTask = p.<T>defer(() -> {
                final T cacheData = JsonUtil.fromJson(diskCache.getAsString(cacheKey), type);
                return cacheData == null ? p.empty() : p.just(cacheData);
            }).subscribeOn(io.reactivex.g.b_2.b());
        }

        return p.concat(cacheTask, requestTask);
    }

}
