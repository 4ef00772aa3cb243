/*
 * Feeds each error in the stream to a fresh RetryDelayHandler, whose timer or error decides
 * whether the source is retried.
 */
package com.zenbedex.middleware.http.cache

import io.reactivex.Observable
import io.reactivex.functions.Function

class RetryWrapper : Function<Observable<out Throwable>, Observable<*>> {

  override fun apply(observable: Observable<out Throwable>): Observable<*> {
    return observable.flatMap(RetryDelayHandler())
  }
}
