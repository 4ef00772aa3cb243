/*
 * Turns the server reply to a trade protocol update into a CommonResultConvertModel and logs each
 * outcome, in the same way as BcanUpdateResultMapper does for the BCAN request.
 */
package com.zenbedex.ui.protocol.sign

import com.zenbedex.http.model.trade.CommonResultConvertModel
import com.zenbedex.http.model.trade.TradeProtocolUpdateInfoResp
import cn.belnorex.logger.LoggerFacade
import io.reactivex.functions.Function

/**
 * 交易协议更新结果处理器
 */
object TradeUpdateResultMapper : Function<TradeProtocolUpdateInfoResp, CommonResultConvertModel> {

    override fun apply(it: TradeProtocolUpdateInfoResp): CommonResultConvertModel {
        return if (it.isStrictSuccess) {
            // A strict-success envelope with any updateResult other than "0" yields a bare
            // failure, which SignResultHandler shows as the generic sign-failed toast.
            if(it.getData()?.data?.updateResult == "0") {
                LoggerFacade.info("update trade protocol info succeed")
                CommonResultConvertModel(true)
            } else {
                LoggerFacade.info("update trade protocol info is failed, update result = " + it.getData()?.data?.updateResult)
                CommonResultConvertModel(false)
            }
        } else {
            LoggerFacade.error("update trade protocol info failed, code = " + it.code + ", msg = " + (it.msg ?: ""))
            // Only envelope failures pass on the server code and message, so
            // TradeErrorMessageHelper can show a specific error.
            CommonResultConvertModel(false, it.code, it.msg)
        }
    }
}
