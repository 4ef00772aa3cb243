package com.zenbedex.middleware.manager;

import com.google.gson.reflect.TypeToken;
import com.zenbedex.http.model.portfolio.PortfolioBean;

import java.util.ArrayList;

/**
 * Subclass keeps the generic ArrayList<PortfolioBean> type so Gson can parse the cached list.
 */
class PortfolioBeanListType extends TypeToken<ArrayList<PortfolioBean>> {
    final PortfolioManager owner;

    PortfolioBeanListType(PortfolioManager owner) {
        super();
        this.owner = owner;
    }
}
