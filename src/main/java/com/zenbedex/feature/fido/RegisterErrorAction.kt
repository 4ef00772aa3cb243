/*
 * Maps a failed registration from either chain step to a callback of false plus an error string
 * chosen by exception type.
 */
package com.zenbedex.feature.fido

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.middleware.http.action.ActionException
import com.zenbedex.middleware.http.action.FidoActionException
import io.reactivex.functions.Consumer

/**
 * 注册指纹错误
 */
internal class RegisterErrorAction<T : Throwable>(private val callback: (Boolean, String) -> Unit) :
    Consumer<T> {

    override fun accept(error: T?) {
        // ActionException is checked first and reports its numeric server code.
        // FidoActionException reports its fidoStatus instead.
        if (error is ActionException) {
            LoggerFacade.error("fail to register fido biometrics login, errorCode = ${error.code}, error = ${error.message}")
            callback.invoke(false, error.code.toString())
        } else if (error is FidoActionException) {
            LoggerFacade.error("fail to register fido biometrics login, fidoStatus = ${error.fidoStatus}, errorMsg = ${error.message}")
            callback.invoke(false, error.fidoStatus.toString())
        } else {
            LoggerFacade.error("fail to register fido biometrics login, error = $error")
            // For any other error, the message is passed on. A null error or message becomes the
            // string "null".
            callback.invoke(false, error?.message.toString())
        }
    }
}
