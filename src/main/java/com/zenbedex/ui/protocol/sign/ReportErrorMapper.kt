/*
 * Turns any error from the disclaimer report into a false result after showing a toast for the
 * code from ActionErrors and logging the message. The sign flow therefore sees a plain failure
 * instead of an error.
 */
package com.zenbedex.ui.protocol.sign

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.helper.TradeErrorMessageHelper
import com.zenbedex.http.model.trade.CommonResultConvertModel
import com.zenbedex.middleware.http.action.ActionErrors
import io.reactivex.functions.Function

class ReportErrorMapper(private val presenter: ProtocolPresenterImpl) : Function<Throwable, CommonResultConvertModel> {

    override fun apply(throwable: Throwable): CommonResultConvertModel {
        TradeErrorMessageHelper.showErrorToast(presenter.context, ActionErrors.codeOf(throwable))
        LoggerFacade.error("report protocol failed, localizedMessage = " + throwable.localizedMessage)
        return CommonResultConvertModel(false)
    }

}
