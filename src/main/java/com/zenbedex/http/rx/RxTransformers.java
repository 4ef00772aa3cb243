package com.zenbedex.http.rx;

import com.zenbedex.http.model.Data;
import com.zenbedex.middleware.http.action.ActionErrors;
import com.zenbedex.middleware.http.action.TaggedData;

import io.reactivex.D;
import io.reactivex.a.b.b_2;
import io.reactivex.v;

/**
 * Rx Transformers.
 *
 */
@Deprecated
public class RxTransformers {

    public static <T> D<Data<T>, Data<T>> singleDataTransformer() {
        return upstream -> upstream.e(ActionErrors::toErrorData).a(b_2.a());
    }

    /**
     * Errors are replaced by the Data from ActionErrors.toErrorData, so subscribers receive an
     * item instead of onError.
     */
    public static <T> v<Data<T>, Data<T>> observableDataTransformer() {
        return upstream -> upstream.onErrorReturn(ActionErrors::toErrorData).observeOn(b_2.a());
    }

    /**
     * The error Data is wrapped in a TaggedData so the stream keeps its element type.
     */
    public static <T> D<TaggedData<T>, TaggedData<T>> responseTransformer() {
        return upstream -> upstream.e(throwable -> {
            Data<T> data = ActionErrors.toErrorData(throwable);
            return new TaggedData<>(data);
        }).a(b_2.a());
    }

    /**
     * Accepts null and already-disposed handles, so it can be called more than once.
     */
    public static void disposeQuietly(io.reactivex.disposables.b_2 disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
