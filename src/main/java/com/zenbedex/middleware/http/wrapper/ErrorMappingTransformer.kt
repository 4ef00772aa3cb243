/*
 * Replaces any upstream error with the Data built by ThrowableToDataMapper, so subscribers receive
 * an error Data instead of onError.
 */
package com.zenbedex.middleware.http.wrapper

import com.zenbedex.http.model.Data
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer

internal object ErrorMappingTransformer : SingleTransformer<Data<Any>, Data<Any>> {

  override fun apply(upstream: Single<Data<Any>>): SingleSource<Data<Any>> {
    return upstream.onErrorReturn(ThrowableToDataMapper)
  }
}
