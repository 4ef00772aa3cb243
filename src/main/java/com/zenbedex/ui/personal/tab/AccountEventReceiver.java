/*
 * Handles the three local broadcasts that PersonalTabFragment registers it for, working directly
 * on the fragment's presenter and runningRequests. Logout falls through to the login case, which
 * cancels all running requests before starting the login refresh and a new banner request. An
 * account switch reloads the title and the message center data.
 */
package com.zenbedex.ui.personal.tab;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.belnorex.logger.LoggerFacade;

import com.zenbedex.core.ContextReceiver;
import com.zenbedex.middleware.manager.UserAccountManager;
import com.zenbedex.ui.personal.model.MoneyTypeSelector;

class AccountEventReceiver extends ContextReceiver {

    final PersonalTabFragment tab;

    /**
     * 构造函数，需要注意，不要在构造中进行注册，而是在外层统一管理
     *
     * @param context 当前上下文
     */
    AccountEventReceiver(PersonalTabFragment fragment, Context context) {
        super(context);
        this.tab = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        // A missing or empty action does nothing.
        if (TextUtils.isEmpty(action)) {
            return;
        }

        switch (action) {
            case "ebc_logout_event": {
                // append no break here for login_event use
            }
            case "login_event": {
                LoggerFacade.info("receive event = %s", intent.getAction());

                LoggerFacade.error("interrupt running request count = %s", tab.runningRequests.size());
                // clear disposes every request in the composite but leaves it usable, so the
                // banner request added next is tracked normally.
                tab.runningRequests.clear();
                tab.presenter.refreshDisplayByLogin();
                tab.runningRequests.add(tab.presenter.requestBanner());

                // only refreshed once the trade session is gone
                if (!UserAccountManager.isTradeLoggedIn()) {
                    MoneyTypeSelector.getInstance().reset();
                    if (tab.isUserVisible()) {
                        tab.requestMessageCenterData();
                    }
                }

                break;
            }
            case "accountSwitch": {
                LoggerFacade.info("receive event = %s, perform visible operation to update data", intent.getAction());
                // update all data if account switched
                tab.refreshTitle();
                // Unlike the login case, this reload runs whether or not the tab is visible.
                tab.requestMessageCenterData();
                break;
            }
        }
    }
}
