/*
 * Pairs an observable with a shared Holder flag. isCached reads the holder at call time, so it
 * sees later writes, and a null value fails on unboxing.
 */
package com.zenbedex.middleware.http.action;

import io.reactivex.Observable;

public class CacheResult<T> {

    private final Observable<T> observable;
    private final Holder<Boolean> hasCache;

    public CacheResult(Observable<T> observable, Holder<Boolean> hasCache) {
        this.observable = observable;
        this.hasCache = hasCache;
    }

    public boolean isCached() {
        return hasCache.value;
    }

    public Observable<T> getObservable() {
        return observable;
    }

}
