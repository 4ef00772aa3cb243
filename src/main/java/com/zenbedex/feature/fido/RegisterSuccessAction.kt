/*
 * Reports a finished registration by logging the result and calling back with an empty error
 * string.
 */
package com.zenbedex.feature.fido

import cn.belnorex.logger.LoggerFacade
import io.reactivex.functions.Consumer

/**
 * 注册指纹
 */
internal class RegisterSuccessAction<T : Boolean>(private val callback: (Boolean, String) -> Unit) :
    Consumer<T> {

    override fun accept(registerResult: T?) {
        LoggerFacade.info("register fido biometrics login is succeed, registerResult = $registerResult")
        // A null result counts as failure.
        callback.invoke(registerResult == true, "")
    }
}
