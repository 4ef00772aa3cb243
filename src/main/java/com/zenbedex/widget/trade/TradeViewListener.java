package com.zenbedex.widget.trade;

import com.zenbedex.ui.trade.presenter.OrderOperationListener;

/**
 * Passes order results on: failure only hides progress, success resets the state.
 * tradeChangeListener must be set before either callback.
 */
class TradeViewListener implements OrderOperationListener {
    final TradeInformationView view;

    TradeViewListener(TradeInformationView view) {
        this.view = view;
    }

    @Override
    public void onFailure() {
        view.tradeChangeListener.hideProgress();
    }

    @Override
    public void onSuccess() {
        view.tradeChangeListener.resetState();
    }
}
