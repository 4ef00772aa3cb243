/*
 * Combines the protocol and confirm responses into one Pair, protocol first, matching the Pair
 * type that ConfirmPairConsumer accepts.
 */
package com.zenbedex.ui.trade.presenter

import com.zenbedex.http.model.trade.TradeNewOrderConfirmResp
import com.zenbedex.http.model.trade.TradeProtocolBcanInfoResp

import io.reactivex.functions.BiFunction

/**
 * combine bcan and confirm info.
 */
internal object ProtocolOrderPairer
    : BiFunction<TradeProtocolBcanInfoResp, TradeNewOrderConfirmResp, Pair<TradeProtocolBcanInfoResp, TradeNewOrderConfirmResp>> {

    override fun apply(
        tradeProtocolBcanInfoResp: TradeProtocolBcanInfoResp,
        tradeNewOrderConfirmResp: TradeNewOrderConfirmResp
    ): Pair<TradeProtocolBcanInfoResp, TradeNewOrderConfirmResp> {
        // The order matters: ConfirmPairConsumer reads the protocol response from first and the
        // confirm response from second.
        return tradeProtocolBcanInfoResp to tradeNewOrderConfirmResp
    }
}
