/*
 * Handles a failed network FIDO-support check: it logs the failure, shows an error message, then
 * reports "unsupported" through the callback.
 */
package com.zenbedex.feature.fido

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.helper.ErrorMessageHelper
import com.zenbedex.middleware.http.action.ActionException
import io.reactivex.functions.Consumer

/**
 * 检测网络FIDO错误处理
 */
internal class CheckNetSupportErrorAction<T : Throwable>(private val callback: (Boolean) -> Unit) : Consumer<T> {

    override fun accept(error: T?) {
        // An ActionException carries a server error code, so the code is logged with the message.
        // Any other throwable is logged whole.
        if (error is ActionException) {
            LoggerFacade.error("fail to check net support fido biometrics,errorCode = ${error.code}, error = ${error.message}")
        } else {
            LoggerFacade.error("fail to check net support fido biometrics, error = $error")
        }
        ErrorMessageHelper.showThrowableError(error)
        callback.invoke(false)
    }
}
