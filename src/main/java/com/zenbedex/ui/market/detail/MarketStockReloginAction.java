package com.zenbedex.ui.market.detail;

import com.zenbedex.ui.personal.login.LoginResultAdapter;

class MarketStockReloginAction extends LoginResultAdapter {

    final MarketStockActivity activity;
    final String stockCode;

    MarketStockReloginAction(MarketStockActivity activity, String stockCode) {
        this.activity = activity;
        this.stockCode = stockCode;
    }

    @Override
    public void onFinish() {
        // Base handling runs first, then the trade-account flow resumes for the stock code
        // captured when login was requested.
        super.onFinish();
        activity.openTradeAccountAfterLogin(stockCode);
    }
}
