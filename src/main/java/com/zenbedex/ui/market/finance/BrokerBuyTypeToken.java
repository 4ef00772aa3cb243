/*
 * Gson type token for StockDetailResp.BrokerBuy, used when parsing pushed broker-buy data; it
 * keeps the loader passed in.
 */
package com.zenbedex.ui.market.finance;

import com.google.gson.reflect.TypeToken;
import com.zenbedex.http.model.market.StockDetailResp;

class BrokerBuyTypeToken extends TypeToken<StockDetailResp.BrokerBuy> {
    final MarketDataLoader repository;

    BrokerBuyTypeToken(MarketDataLoader repository) {
        this.repository = repository;
    }
}
