package com.zenbedex.middleware.http.cache

import com.zenbedex.http.model.Data
import com.zenbedex.middleware.http.action.Timestamped
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import io.reactivex.functions.Function
import retrofit2.Response

class CacheResponseTransformer<T : Any?> : SingleTransformer<Response<Data<T>>, Timestamped<T>> {

  @Suppress("UNCHECKED_CAST")
  override fun apply(upstream: Single<Response<Data<T>>>): SingleSource<Timestamped<T>> {
    // Any error, including the mapper's FileNotFoundException, becomes Timestamped.empty instead
    // of reaching the subscriber as onError.
    return upstream.map(CacheResponseMapper as Function<Response<Data<T>>, Timestamped<T>>)
      .onErrorReturnItem(Timestamped.empty<T>())
  }
}
