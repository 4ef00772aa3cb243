/*
 * Replaces any upstream error with Data built by ThrowableToLongMapper, so subscribers receive a
 * value instead of the error signal.
 */
package com.zenbedex.middleware.http.wrapper

import com.zenbedex.http.model.Data
import io.reactivex.Single
import io.reactivex.SingleTransformer

internal object IpoSubscribeErrorTransformer : SingleTransformer<Data<Long>, Data<Long>> {

    override fun apply(upstream: Single<Data<Long>>): Single<Data<Long>> {
        return upstream.onErrorReturn(ThrowableToLongMapper)
    }
}
