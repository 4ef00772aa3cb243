/*
 * Reacts to a securities-account switch by logging it and making the subscribe page rebuild its
 * items and query its subscription info again.
 */
package com.zenbedex.ui.trade.ipo

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.middleware.model.AccountItem
import com.zenbedex.widget.account.AccountSwitchListener

class IpoAccountSwitchListener(private val activity: IpoTradeSubscribeConfirmActivity) : AccountSwitchListener {

    override fun onSwitchAccount(simpleAccountModel: AccountItem) {
        LoggerFacade.info("switch security account, init page data")
        IpoTradeSubscribeConfirmActivity.reloadData(activity)
    }
}
