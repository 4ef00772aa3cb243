/*
 * When a login flow finishes, opens the remind settings for the activity's current stock, passing
 * its stock info and any existing remind info.
 */
package com.zenbedex.ui.market.detail;

import com.zenbedex.ui.personal.login.LoginResultAdapter;
import com.zenbedex.ui.remind.helper.RemindHelper;

class MarketStockLoginAction extends LoginResultAdapter {

    final MarketStockActivity activity;

    MarketStockLoginAction(MarketStockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        RemindHelper.openRemindSetting(activity,
                activity.getStockInfo(), activity.getRemindInfo());
    }
}
