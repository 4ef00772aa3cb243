/*
 * Logs each error and returns true, so a retry with this predicate resubscribes after every
 * failure.
 */
package com.zenbedex.middleware.manager

import cn.belnorex.logger.LoggerFacade
import io.reactivex.functions.Predicate

internal object RetryOnErrorPredicate : Predicate<Throwable> {

    override fun test(e: Throwable): Boolean {
        LoggerFacade.error("fail to update quote error, error = $e")
        return true
    }
}
