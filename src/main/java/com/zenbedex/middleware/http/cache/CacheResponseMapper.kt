/*
 * Turns a cached Retrofit response into a Timestamped value built from the response's age in
 * milliseconds and its entity. A response that fails any check throws FileNotFoundException
 * instead.
 */
package com.zenbedex.middleware.http.cache

import com.zenbedex.http.model.Data
import com.zenbedex.middleware.http.action.Timestamped
import io.reactivex.functions.Function
import retrofit2.Response
import java.io.FileNotFoundException

internal object CacheResponseMapper : Function<Response<Data<Any?>>, Timestamped<Any?>> {

  @Throws(FileNotFoundException::class)
  override fun apply(it: Response<Data<Any?>>): Timestamped<Any?> {

    val data = it.body()
    // The HTTP status, a non-null body, the body's isSuccess and a non-null entity must all hold
    // before the entry counts as valid.
    return if (it.isSuccessful && data != null && data.isSuccess && data.entity != null) {
      val duration = System.currentTimeMillis() - it.raw().receivedResponseAtMillis()
      // The age is clamped at zero. A receive time later than now, for example after a clock
      // change, gives an age of 0 rather than a negative one.
      val age = duration.coerceAtLeast(0L)
      Timestamped(age, data.entity)
    } else {
      throw FileNotFoundException("Invalid cache")
    }
  }
}
