/*
 * Turns a failed deregistration into a callback of false plus an error string, chosen by exception
 * type.
 */
package com.zenbedex.feature.fido

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.middleware.http.action.ActionException
import io.reactivex.functions.Consumer

/**
 * 注销指纹错误
 */
internal class DeregErrorAction<T : Throwable>(private val callback: (Boolean, String) -> Unit) :
    Consumer<T> {

    override fun accept(error: T?) {
        if (error is ActionException) {
            LoggerFacade.error("fail to dereg fido biometrics login, errorCode = ${error.code}, error = ${error.message}")
            // The numeric server code is passed as a string.
            callback.invoke(false, error.code.toString())
        } else {
            LoggerFacade.error("fail to dereg fido biometrics login, error = $error")
            // A null error or null message yields the string "null", by Kotlin's nullable
            // toString().
            callback.invoke(false, error?.message.toString())
        }
    }
}
