package com.zenbedex.middleware.manager;

import com.google.gson.reflect.TypeToken;
import com.zenbedex.http.model.market.PortfolioQuoteResp;

import java.util.List;

/**
 * Subclass keeps the generic List<PortfolioQuoteResp> type so Gson can parse the cached list.
 */
class PortfolioQuoteListType extends TypeToken<List<PortfolioQuoteResp>> {
    final PortfolioManager owner;

    PortfolioQuoteListType(PortfolioManager owner) {
        super();
        this.owner = owner;
    }
}
