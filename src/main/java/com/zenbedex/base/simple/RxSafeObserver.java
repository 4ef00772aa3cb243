package com.zenbedex.base.simple;

import cn.belnorex.logger.LoggerFacade;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An Observer whose handlers may throw: a fault in onSafeNext goes to onSafeError, and a fault in
 * onSafeError or onSafeComplete is logged, so neither breaks the stream or the app.
 */
public abstract class RxSafeObserver<T> implements Observer<T> {

    private Disposable disposable;

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public final void onNext(T t) {
        try {
            onSafeNext(t);
        } catch (Throwable e) {
            if (disposable != null) {
                disposable.dispose();
            }
            onError(e);
        }
    }

    @Override
    public final void onError(Throwable e) {
        try {
            onSafeError(e);
        } catch (Throwable inner) {
            LoggerFacade.error("error handler failed: %s", inner);
        }
    }

    @Override
    public final void onComplete() {
        try {
            onSafeComplete();
        } catch (Throwable e) {
            LoggerFacade.error("complete handler failed: %s", e);
        }
    }

    public abstract void onSafeNext(T t);

    public abstract void onSafeError(Throwable e);

    public void onSafeComplete() {
    }
}
