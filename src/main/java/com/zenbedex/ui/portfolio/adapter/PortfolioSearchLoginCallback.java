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
        // When the login flow finishes, the add that led to it is retried through the owner.
        super.onFinish();
        owner.addThenLogin(model);
    }
}
