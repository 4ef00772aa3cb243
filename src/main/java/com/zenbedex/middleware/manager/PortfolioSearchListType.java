package com.zenbedex.middleware.manager;

import com.google.gson.reflect.TypeToken;
import com.zenbedex.middleware.model.PortfolioSearchModel;

import java.util.ArrayList;

/**
 * Subclass keeps the generic ArrayList<PortfolioSearchModel> type so Gson can parse the cached list.
 */
class PortfolioSearchListType extends TypeToken<ArrayList<PortfolioSearchModel>> {
    final PortfolioManager owner;

    PortfolioSearchListType(PortfolioManager owner) {
        super();
        this.owner = owner;
    }
}
