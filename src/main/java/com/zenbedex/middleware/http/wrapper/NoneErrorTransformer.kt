/*
 * Converts any error of a Data<None> Single into Data through ThrowableToNoneMapper, so the
 * request ends with a value the caller inspects rather than an error.
 */
package com.zenbedex.middleware.http.wrapper

import com.zenbedex.http.model.Data
import com.zenbedex.http.model.None
import io.reactivex.Single
import io.reactivex.SingleTransformer

/**
 * <p>Description : 逻辑上不处理错误的请求</p>
 */
internal object NoneErrorTransformer : SingleTransformer<Data<None>, Data<None>> {

    override fun apply(upstream: Single<Data<None>>): Single<Data<None>> {
        return upstream.onErrorReturn(ThrowableToNoneMapper)
    }
}
