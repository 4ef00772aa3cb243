/*
 * Turns a Throwable into Data<None> through ActionErrors.toErrorData for NoneErrorTransformer's
 * onErrorReturn, so a failed request still yields a Data value.
 */
package com.zenbedex.middleware.http.wrapper

import com.zenbedex.http.model.Data
import com.zenbedex.http.model.None
import com.zenbedex.middleware.http.action.ActionErrors
import io.reactivex.functions.Function

/**
 * <p>Description : 响应出现异常时，转换成错误Data</p>
 */
internal object ThrowableToNoneMapper : Function<Throwable, Data<None>> {

    override fun apply(throwable: Throwable): Data<None> {
        return ActionErrors.toErrorData(throwable)
    }
}
