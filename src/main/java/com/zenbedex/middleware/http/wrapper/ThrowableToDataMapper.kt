/*
 * Delegates every throwable to ActionErrors.toErrorData, so onErrorReturn can turn failures into
 * Data values.
 */
package com.zenbedex.middleware.http.wrapper

import com.zenbedex.http.model.Data
import com.zenbedex.middleware.http.action.ActionErrors
import io.reactivex.functions.Function

internal object ThrowableToDataMapper : Function<Throwable, Data<Any>> {

  override fun apply(throwable: Throwable): Data<Any> {
    return ActionErrors.toErrorData(throwable)
  }
}
