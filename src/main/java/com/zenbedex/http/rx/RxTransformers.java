/*
 * Deprecated Rx helpers that turn an upstream error into an error Data through
 * ActionErrors.toErrorData, then move delivery to the Android main thread. Failures therefore
 * reach subscribers as ordinary Data or TaggedData items.
 */
package com.zenbedex.http.rx;

import com.zenbedex.http.model.Data;
import com.zenbedex.middleware.http.action.ActionErrors;
import com.zenbedex.middleware.http.action.TaggedData;

import io.reactivex.ObservableTransformer;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Rx Transformers.
 *
 */
@Deprecated
public class RxTransformers {

    public static <T> SingleTransformer<Data<T>, Data<T>> singleDataTransformer() {
        // onErrorReturn comes before observeOn, so both normal values and mapped errors are
        // delivered on the main thread.
        return upstream -> upstream.onErrorReturn(ActionErrors::toErrorData).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<Data<T>, Data<T>> observableDataTransformer() {
        return upstream -> upstream.onErrorReturn(ActionErrors::toErrorData).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> SingleTransformer<TaggedData<T>, TaggedData<T>> responseTransformer() {
        // Wraps the error Data in a TaggedData, because this upstream emits TaggedData rather than
        // Data.
        return upstream -> upstream.onErrorReturn(throwable -> {
            Data<T> data = ActionErrors.toErrorData(throwable);
            return new TaggedData<>(data);
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Null and already-disposed disposables are skipped, so repeated calls do nothing further.
     */
    public static void disposeQuietly(io.reactivex.disposables.Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
