/*
 * Routes pushed trade messages to the presenter's view by id. Id 101 carries broker data and id
 * 100 carries a list of quote entries. Any other id is only logged at debug level.
 */
package com.zenbedex.ui.trade.presenter

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.base.util.JsonUtil
import com.zenbedex.http.model.market.TradeAutoQuoteData
import com.zenbedex.http.model.market.TradeBrokerData
import com.zenbedex.http.model.misc.EventSourceResp
import com.zenbedex.util.TradeFormatUtils
import io.reactivex.functions.Consumer

/**
 * 交易推送消息处理。
 */

internal class EventSourceHandler constructor(private val presenter: TradeOrderPresenter) : Consumer<EventSourceResp> {
    override fun accept(eventSourceResp: EventSourceResp) {
        LoggerFacade.debug("autoPushQuote : $eventSourceResp")
        when (eventSourceResp.id) {
            101 -> {//经纪席位
                // The broker payload goes through TradeFormatUtils.parseOrderNo before JSON
                // parsing, and a null result is still passed to showBrokerData.
                val result = JsonUtil.fromJson(
                    TradeFormatUtils.parseOrderNo(eventSourceResp.data),
                    BrokerDataType().type
                ) as TradeBrokerData?
                LoggerFacade.info("auto update broker")
                presenter.view.showBrokerData(result)
            }
            100 -> {//盘口数据
                val result = JsonUtil.fromJson(
                    eventSourceResp.data,
                    AutoQuoteListType().type
                ) as List<TradeAutoQuoteData?>? ?: emptyList()
                LoggerFacade.info("auto update quote")
                result.forEach { item ->
                    presenter.view.showAutoQuote(item)
                }
            }
        }
    }
}
