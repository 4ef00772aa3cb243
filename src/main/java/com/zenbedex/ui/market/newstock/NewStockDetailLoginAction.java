/*
 * Resumes a new-stock subscription after a login flow finishes, using the market code, stock code,
 * name and type captured when login was requested. It first checks the server maintenance flag;
 * during maintenance it shows the cached notice dialog instead of continuing.
 */
package com.zenbedex.ui.market.newstock;

import com.zenbedex.helper.DialogHelper;
import com.zenbedex.middleware.manager.ServerDataManager;
import com.zenbedex.ui.personal.login.LoginResultAdapter;

class NewStockDetailLoginAction extends LoginResultAdapter {

    final NewStockDetailActivity activity;
    /**
     * Captured when login was requested (prospectus link and size, subscription type, HK address
     * flag), so the subscription continues with the same choices after login.
     */
    final String marketCode;
    final String stockCode;
    final String stockName;
    final String stockType;

    NewStockDetailLoginAction(NewStockDetailActivity activity, String marketCode,
                              String stockCode, String stockName, String stockType) {
        this.activity = activity;
        this.marketCode = marketCode;
        this.stockCode = stockCode;
        this.stockName = stockName;
        this.stockType = stockType;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // The maintenance check runs after login, so it reflects the server state at that moment;
        // in maintenance the confirm step is skipped entirely.
        if (ServerDataManager.getInstance().isMaintenance()) {
            DialogHelper.showNotificationDialog(activity, ServerDataManager.getInstance().getCachedCmsNotification())
                    .show();
            return;
        }
        // Passes on exactly the values captured in the constructor, not whatever the activity
        // holds now.
        activity.goToSubscribeConfirm(marketCode, stockCode, stockName, stockType);
    }
}
