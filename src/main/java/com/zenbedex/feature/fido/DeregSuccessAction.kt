/*
 * Reports a finished deregistration by logging the result and calling back with an empty error
 * string.
 */
package com.zenbedex.feature.fido

import cn.belnorex.logger.LoggerFacade
import io.reactivex.functions.Consumer

/**
 * 注销指纹
 */
internal class DeregSuccessAction<T : Boolean>(private val callback: (Boolean, String) -> Unit) :
    Consumer<T> {

    override fun accept(deregResult: T?) {
        LoggerFacade.info("dereg fido biometrics login is succeed, deregResult = $deregResult")
        // Only an exact true counts as success, so null or false both report failure.
        callback.invoke(deregResult == true, "")
    }
}
