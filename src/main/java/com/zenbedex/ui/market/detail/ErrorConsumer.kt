package com.zenbedex.ui.market.detail

import cn.belnorex.logger.LoggerFacade

import com.zenbedex.helper.ErrorMessageHelper

import io.reactivex.functions.Consumer

/**
 * After an error no table is added, so the next onShow requests the list again.
 */
internal object ErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        LoggerFacade.error("when requesting finance list info data, error = $throwable")

//        finance table request failed

        ErrorMessageHelper.showThrowableError(throwable)
    }
}
