/*
 * Sends each response through SuccessChecker. Any error, whether from upstream or from that check,
 * is replaced by errorResp after ErrorToResponseMapper has filled in its code and message, so the
 * subscriber never sees onError.
 */
package com.zenbedex.middleware.http.cache

import com.zenbedex.http.model.BaseResponse
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import io.reactivex.functions.Function

class ErrorFallbackTransformer<T : BaseResponse>(internal val errorResp: T) : SingleTransformer<T, T> {

  @Suppress("UNCHECKED_CAST")
  override fun apply(upstream: Single<T>): SingleSource<T> {
    return upstream.map(SuccessChecker as Function<T, T>).onErrorReturn(ErrorToResponseMapper(this))
  }
}
