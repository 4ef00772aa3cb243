package com.zenbedex.middleware.manager;

import com.google.gson.reflect.TypeToken;
import com.zenbedex.http.model.portfolio.PortfolioQueryResp;

import java.util.ArrayList;

/**
 * Subclass keeps the generic ArrayList<PortfolioQueryResp.IndexData> type so Gson can parse the cached list.
 */
class PortfolioIndexListType extends TypeToken<ArrayList<PortfolioQueryResp.IndexData>> {
    final PortfolioManager owner;

    PortfolioIndexListType(PortfolioManager owner) {
        super();
        this.owner = owner;
    }
}
