/*
 * Turns a Throwable into Data<Long> through ActionErrors.toErrorData; IpoSubscribeErrorTransformer
 * uses it with onErrorReturn.
 */
package com.zenbedex.middleware.http.wrapper

import com.zenbedex.http.model.Data
import com.zenbedex.middleware.http.action.ActionErrors
import io.reactivex.functions.Function

internal object ThrowableToLongMapper : Function<Throwable, Data<Long>> {

    override fun apply(it: Throwable): Data<Long> {
        return ActionErrors.toErrorData(it)
    }
}
