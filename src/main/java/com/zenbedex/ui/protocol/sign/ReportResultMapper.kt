/*
 * Maps the disclaimer report response. On success it logs, stores true under the cache key that
 * isProtocolShown reads, and returns true. Otherwise it shows a toast for the response code, logs
 * the code and message, and returns false, which keeps SignSuccessConsumer from advancing.
 */
package com.zenbedex.ui.protocol.sign

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.helper.TradeErrorMessageHelper
import com.zenbedex.http.model.Data
import com.zenbedex.http.model.None
import com.zenbedex.http.model.trade.CommonResultConvertModel
import io.reactivex.functions.Function

class ReportResultMapper(private val presenter: ProtocolPresenterImpl) : Function<Data<None>, CommonResultConvertModel> {

    override fun apply(response: Data<None>): CommonResultConvertModel {
        return if (response.isSuccess) {
            LoggerFacade.info("report protocol success")
            ProtocolPresenterImpl.obtainCache(presenter.context).putBoolean("protocol_show_status_key", true)
            CommonResultConvertModel(true)
        } else {
            TradeErrorMessageHelper.showErrorToast(presenter.context, response.code)
            LoggerFacade.error("report protocol failed, code = " + response.code + ", msg = " + response.error)
            CommonResultConvertModel(false)
        }
    }

}
