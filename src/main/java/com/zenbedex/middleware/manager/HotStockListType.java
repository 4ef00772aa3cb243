package com.zenbedex.middleware.manager;

import com.google.gson.reflect.TypeToken;
import com.zenbedex.http.model.market.HotStockResp;

import java.util.ArrayList;

/**
 * Subclass keeps the generic ArrayList<HotStockResp> type so Gson can parse the cached list.
 */
class HotStockListType extends TypeToken<ArrayList<HotStockResp>> {
    final PortfolioManager owner;

    HotStockListType(PortfolioManager owner) {
        super();
        this.owner = owner;
    }
}
