/*
 * Gson type token for StockDetailResp.BrokerBuy, used when parsing the broker queues of a push
 * message; it keeps the loader passed in.
 */
package com.zenbedex.ui.market.finance;

import com.google.gson.reflect.TypeToken;
import com.zenbedex.http.model.market.StockDetailResp;

class BrokerQueueTypeToken extends TypeToken<StockDetailResp.BrokerBuy> {
    final MarketDataLoader repository;

    BrokerQueueTypeToken(MarketDataLoader repository) {
        this.repository = repository;
    }
}
