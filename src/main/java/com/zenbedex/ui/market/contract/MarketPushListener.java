/*
 * Receives pushed market updates: ticker lists, a quote as a string map, and broker buy data.
 */
package com.zenbedex.ui.market.contract;

import com.zenbedex.http.model.market.MarketTickerResp;
import com.zenbedex.http.model.market.StockDetailResp;

import java.util.List;
import java.util.Map;

public interface MarketPushListener {

    void onTickers(List<MarketTickerResp> tickers);

    void onQuote(Map<String,String> data);

    void onBrokerBuy(StockDetailResp.BrokerBuy brokerBuy);
}
