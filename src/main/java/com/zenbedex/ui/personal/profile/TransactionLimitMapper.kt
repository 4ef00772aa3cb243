/*
 * Unwraps a transaction limit response for the stream. A response that is not a strict success is
 * logged and thrown as ActionException, which routes the stream to its error path. A strict
 * success is logged with its code and yields the data payload.
 */
package com.zenbedex.ui.personal.profile

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.http.model.trade.TransactionLimitResp
import com.zenbedex.middleware.http.action.ActionErrors
import com.zenbedex.middleware.http.action.ActionException
import io.reactivex.functions.Function

internal object TransactionLimitMapper : Function<TransactionLimitResp, TransactionLimitResp.Data?> {

    override fun apply(transactionLimitResp: TransactionLimitResp): TransactionLimitResp.Data? {
        // The check uses isStrictSuccess, not isSuccess. A null code falls back to
        // CODE_LOCAL_UNKNOWN.
        if (!transactionLimitResp.isStrictSuccess) {
            LoggerFacade.error("query transaction limit data failed, errorCode = ${transactionLimitResp.code}, errorMsg = ${transactionLimitResp.msg}")
            throw ActionException(transactionLimitResp.code ?: ActionErrors.CODE_LOCAL_UNKNOWN, transactionLimitResp.msg)
        }
        LoggerFacade.info("query transaction limit data succeed, code = ${transactionLimitResp.code}")
        // The payload is returned as is and may be null.
        return transactionLimitResp.data
    }
}
