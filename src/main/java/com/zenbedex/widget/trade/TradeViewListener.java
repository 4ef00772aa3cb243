package com.zenbedex.widget.trade;

import com.zenbedex.ui.trade.presenter.OrderOperationListener;

/**
 * Passes order results on: failure only hides progress, success resets the state.
 */
class TradeViewListener implements OrderOperationListener {
    final TradeInformationView view;

    TradeViewListener(TradeInformationView view) {
        this.view = view;
    }

    @Override
    public void onFailure() {
        view.hideProgress();
    }

    @Override
    public void onSuccess() {
        view.resetAll();
    }
}
