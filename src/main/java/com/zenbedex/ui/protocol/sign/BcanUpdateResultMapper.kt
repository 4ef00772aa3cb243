/*
 * Turns the server reply to a BCAN protocol update into a CommonResultConvertModel and logs the
 * outcome; success needs both a strict-success envelope and an updateResult of "0".
 */
package com.zenbedex.ui.protocol.sign

import com.zenbedex.http.model.trade.CommonResultConvertModel
import com.zenbedex.http.model.trade.TradeProtocolUpdateBcanInfoResp
import cn.belnorex.logger.LoggerFacade
import io.reactivex.functions.Function

/**
 * BCAN 协议更新结果处理器
 */
object BcanUpdateResultMapper : Function<TradeProtocolUpdateBcanInfoResp, CommonResultConvertModel> {


    override fun apply(it: TradeProtocolUpdateBcanInfoResp): CommonResultConvertModel {
        return if (it.isStrictSuccess) {
            // Any other updateResult, null included, gives a failure with no code or message,
            // which SignResultHandler shows as the generic sign-failed toast.
            if(it.getData()?.data?.updateResult == "0") {
                LoggerFacade.info("update bcan protocol info succeed")
                CommonResultConvertModel(true)
            } else {
                LoggerFacade.info("update bcan protocol info is failed, update result = " + it.getData()?.data?.updateResult)
                CommonResultConvertModel(false)
            }
        } else {
            LoggerFacade.error("update bcan protocol info failed, code = " + it.code + ", msg = " + (it.msg ?: ""))
            CommonResultConvertModel(false, it.code, it.msg)
        }
    }
}
