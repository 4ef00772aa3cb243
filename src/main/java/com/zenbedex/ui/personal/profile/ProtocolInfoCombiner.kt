/*
 * Merges a trade protocol response and a bcan protocol response into one list of ProtocolModel, as
 * an RxJava BiFunction over two results. When both succeed, the list holds the optional bcan entry
 * first, followed by the trade entries in mapper order. When either fails, it logs the failure and
 * throws ActionException, which sends the stream to its error path.
 */
package com.zenbedex.ui.personal.profile

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.http.model.trade.TradeProtocolBcanInfoResp
import com.zenbedex.http.model.trade.TradeProtocolInfoResp
import com.zenbedex.middleware.http.action.ActionErrors
import com.zenbedex.middleware.http.action.ActionException
import com.zenbedex.ui.protocol.ProtocolModel
import com.zenbedex.ui.trade.mapper.TradeDataMapper
import io.reactivex.functions.BiFunction

internal class ProtocolInfoCombiner(
    private val activity: PersonalBaseDataActivity
) : BiFunction<TradeProtocolInfoResp, TradeProtocolBcanInfoResp, List<ProtocolModel>> {

    override fun apply(
        tradeProtocolInfoResp: TradeProtocolInfoResp,
        tradeProtocolBcanInfoResp: TradeProtocolBcanInfoResp
    ): List<ProtocolModel> {
        when {
            // Both flags must be true here; the branches below are reached only when at least one
            // response failed.
            tradeProtocolBcanInfoResp.isSuccess && tradeProtocolInfoResp.isSuccess -> {
                LoggerFacade.info("personal base data activity query trade order protocol info and bcan protocol info succeed")
                return arrayListOf<ProtocolModel>().apply {
                    // toBcanProtocolModel may return null, and then no bcan entry is added, so the
                    // list holds only trade models.
                    TradeDataMapper.toBcanProtocolModel(activity, tradeProtocolBcanInfoResp.getData())?.let { add(it) }
                    addAll(TradeDataMapper.toProtocolModels(activity, tradeProtocolInfoResp.getData()))
                }
            }
            // A trade failure is reported even when the bcan response also failed; a null code
            // falls back to CODE_LOCAL_UNKNOWN.
            !tradeProtocolInfoResp.isSuccess -> throw ActionException(
                tradeProtocolInfoResp.code ?: ActionErrors.CODE_LOCAL_UNKNOWN,
                tradeProtocolInfoResp.msg.also {
                    // The also block logs as a side effect and passes msg through unchanged as the
                    // exception message.
                    LoggerFacade.error(
                        "personal base data activity query trade order protocol info failed, errorCode = ${tradeProtocolInfoResp.code}, errorMsg = ${tradeProtocolInfoResp.msg}"
                    )
                }
            )
            else -> throw ActionException(
                tradeProtocolBcanInfoResp.code ?: ActionErrors.CODE_LOCAL_UNKNOWN,
                tradeProtocolBcanInfoResp.msg.also {
                    // This branch is reached only when the trade response succeeded, so the bcan
                    // response is the one that failed.
                    LoggerFacade.error(
                        "personal base data activity query trade order bcan protocol info failed, errorCode = ${tradeProtocolBcanInfoResp.code}, errorMsg = ${tradeProtocolBcanInfoResp.msg}"
                    )
                }
            )
        }
    }
}
