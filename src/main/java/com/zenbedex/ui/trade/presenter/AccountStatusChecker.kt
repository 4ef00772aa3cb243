package com.zenbedex.ui.trade.presenter

import com.zenbedex.middleware.account.AccountHelper
import com.zenbedex.middleware.manager.UserAccountManager
import com.zenbedex.ui.trade.view.TradeStateView

/**
 * Updates the trade status view according to the current account state.
 *
 * Rules (checked top to bottom):
 *   1. No trade session                     → show **empty** state
 *   2. No available accounts                → show **loading** state
 *   3. No active security account           → hide loading
 *
 * @param acctStatusView  callbacks to control the trade status UI
 */
class AccountStatusChecker(
    private val acctStatusView: TradeStateView
) {

    /**
     * Evaluates current account state and updates the UI accordingly.
     */
    fun checkAccountStatus() {
        // Only the first failing check acts. When all three pass, the view is left unchanged.
        when {
            !UserAccountManager.hasTradeSession() ->
                acctStatusView.showEmpty()

            !AccountHelper.hasAvailableAccounts() ->
                acctStatusView.showLoading()

            // Reached only when accounts exist but none is an active security account.
            !AccountHelper.hasActiveSecurityAccount() ->
                acctStatusView.hideLoading()
        }
    }
}
