package com.zenbedex.ui.portfolio.adapter;

import com.zenbedex.middleware.model.PortfolioSearchModel;
import com.zenbedex.ui.personal.login.LoginResultAdapter;

class PortfolioSearchLoginCallback extends LoginResultAdapter {

    final PortfolioSearchAdapter owner;
    final PortfolioSearchModel model;

    PortfolioSearchLoginCallback(PortfolioSearchAdapter owner, PortfolioSearchModel model) {
        this.owner = owner;
        this.model = model;
    }

    @Override
    public void onFinish() {
        // When the login flow finishes, the owner opens the trade page of the stock that led to it.
        super.onFinish();
        owner.openStockIfLoggedIn(model);
    }
}
