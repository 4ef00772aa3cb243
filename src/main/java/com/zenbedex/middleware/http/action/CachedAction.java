/*
 * Deprecated helper that delivers a cached value and then a fresh Data result to separate
 * callbacks on the Android main thread. Both Singles become Maybes mapped into Outcome so that one
 * consumer can route them, and only an instance's first subscribe reads the cache. Callbacks are
 * read as each result arrives, so the setters may run after subscribing.
 */
package com.zenbedex.middleware.http.action;

import cn.belnorex.logger.LoggerFacade;

import com.zenbedex.http.model.Data;
import com.zenbedex.middleware.http.callback.ResultCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Single;

import java.util.UUID;

@Deprecated
public class CachedAction<T, C> {
    private final Single<Data<T>> freshSource;
    private final Single<C> cacheSource;
    private ResultCallback<TaggedData<T>> freshCallback;
    private ResultCallback<C> cacheCallback;

    private boolean cacheRequested = false;
    /**
     * Random per-instance id that ties together the debug log lines of one action.
     */
    private String debugId = UUID.randomUUID().toString();


    public CachedAction(Single<Data<T>> freshSource,
                        Single<C> cacheSource) {
        this.freshSource = freshSource;
        this.cacheSource = cacheSource;
    }

    public CachedAction<T, C> setFreshCallback(ResultCallback<TaggedData<T>> freshCallback) {
        this.freshCallback = freshCallback;
        return this;
    }

    public CachedAction<T, C> setCacheCallback(ResultCallback<C> cacheCallback) {
        this.cacheCallback = cacheCallback;
        return this;
    }

    public Disposable subscribe() {
        return subscribe((String) null);
    }

    /**
     * subscribe to the http request
     * if cache exist,then the callback will callback twice
     *
     * @return subscription
     */
    public Disposable subscribe(final String tag) {

        // Fresh errors become an error Data via toErrorData, so the fresh branch always emits
        // exactly one item; for example, a timeout exception reaches freshCallback as code 600000
        // with its message.
        final Maybe<Outcome<T, C>> fresh = freshSource
                .toMaybe()
                .onErrorReturn(e -> {
                    LoggerFacade.debug("action fresh error debugId=%s : %s", debugId, e);
                    return ActionErrors.toErrorData(e);
                })
                .map((Function<Data<T>, Outcome<T, C>>) Outcome::new);

        // The array is raw because generic arrays can't be created; it is cast back at
        // concatArray.
        final MaybeSource[] observables;
        // Only the first subscribe reads the cache, and a cache error just completes empty so the
        // fresh result still follows. Later calls emit the fresh result alone.
        if (!cacheRequested) {
            cacheRequested = true;
            observables = new MaybeSource[]{
                    cacheSource.toMaybe().map((Function<C, Outcome<T, C>>) Outcome::new)
                            .onErrorComplete((Predicate<Throwable>) e -> {
                                LoggerFacade.debug("action cache error debugId=%s : %s", debugId, e);
                                return true;
                            }),
                    fresh
            };
        } else {
            observables = new MaybeSource[]{fresh};
        }

        // concatArray subscribes to its sources in order, so the fresh request starts only after
        // the cache source has finished.
        return Maybe.concatArray((MaybeSource<Outcome<T, C>>[]) observables)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Outcome<T, C>>) outcome -> {
                    ResultCallback<TaggedData<T>> freshCallback = CachedAction.this.freshCallback;
                    ResultCallback<C> cacheCallback = CachedAction.this.cacheCallback;

                    // A cache Outcome always has a non-null cache because RxJava 2 Singles cannot
                    // emit null, so a null cache marks a fresh Outcome.
                    if (outcome.cache != null) {
                        LoggerFacade.debug("action receive cache debugId=%s: cache=%s", debugId, outcome.cache);
                        if (cacheCallback != null) {
                            cacheCallback.onResult(outcome.cache);
                        }
                    } else {
                        LoggerFacade.debug("action receive fresh debugId=%s: code=%s", debugId, outcome.data.code);
                        if (freshCallback != null) {
                            freshCallback.onResult(new TaggedData<T>(outcome.data, tag));
                        }
                    }
                }, (Consumer<Throwable>) e -> {
                    // Both sources absorb their own errors, so anything that reaches here comes
                    // from downstream, such as a throwing callback, and is only logged.
                    LoggerFacade.debug("action subscribe error debugId=%s: %s", debugId, e);
                });
    }

    private static class Outcome<T, C> {

        Data<T> data;
        C cache;

        Outcome(Data<T> data) {
            this.data = data;
        }

        Outcome(C cache) {
            this.cache = cache;
        }
    }

}
