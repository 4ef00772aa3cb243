/*
 * A stateless shared error handler that logs the throwable and lets ErrorMessageHelper show the
 * matching error message.
 */
package com.zenbedex.ui.personal.presenter

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.helper.ErrorMessageHelper
import io.reactivex.functions.Consumer

object ThrowableConsumer : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        LoggerFacade.error("get hk settlement accounts failed, throwable is $t")
        ErrorMessageHelper.showThrowableError(t)
    }
}
