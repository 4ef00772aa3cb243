/*
 * Handles a tap on an account in the popup. Tapping the current account does nothing more, and
 * tapping a non-selectable one shows a warning toast. Otherwise the account is selected in the
 * view with a success toast. Only when needSync is true does it also switch the account in
 * UserAccountManager and send the local "accountSwitch" broadcast. The view's own listener is
 * notified in both cases.
 */
package com.zenbedex.widget.account

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import cn.belnorex.logger.LoggerFacade
import cn.belnorex.ui.core.SuperToast
import com.zenbedex.R
import com.zenbedex.base.BaseApplication
import com.zenbedex.middleware.manager.UserAccountManager
import com.zenbedex.middleware.model.AccountItem
import com.zenbedex.widget.popup.TopPopupWindow

class SwitchAccountCallback(private val popupWindow: TopPopupWindow, private val view: SecuritiesAccountSwitchView) : AccountSwitchListener {

    override fun onSwitchAccount(simpleAccountModel: AccountItem) {
        // Dismissing first means the popup closes on every path, including both early returns.
        popupWindow.dismiss()
        if (simpleAccountModel.selected) {
            LoggerFacade.info("switch current account")
            return
        }

        if (!simpleAccountModel.selectable) {
            SuperToast.showResId(BaseApplication.getAppContext(), R.string.security_account_switch_tip_abnormal)
            LoggerFacade.info("switch account is abnormal, can not switch")
            return
        }

        SuperToast.showResId(BaseApplication.getAppContext(), R.string.security_account_switch_tip_success)
        view.selectAccount(simpleAccountModel)
        if (view.needSync) {
            UserAccountManager.switchAccount(simpleAccountModel.accountId)
            LocalBroadcastManager.getInstance(view.context).sendBroadcast(Intent("accountSwitch"))
        }
        view.switchAccountListener?.onSwitchAccount(simpleAccountModel)
        LoggerFacade.info("switch account, id: ${simpleAccountModel.accountId}, isNeedSync = ${view.needSync}")
    }
}
