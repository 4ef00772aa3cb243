/*
 * After the login flow finishes, runs the base completion handling and then lets the calendar
 * activity open the subscription history if the login check passes.
 */
package com.zenbedex.ui.market.newstock;

import com.zenbedex.ui.personal.login.LoginResultAdapter;

class NewStockCalendarLoginAction extends LoginResultAdapter {

    final NewStockCalendarActivity activity;

    NewStockCalendarLoginAction(NewStockCalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.openIfLoggedIn();
    }
}
