/*
 * Handles Next on the protocol page. If AccountHelper.hasPendingAccountInfo() is true, it opens
 * the subscribe confirm page with the subscription type and stock fields. Otherwise it logs and
 * shows a toast built from the application context.
 */
package com.zenbedex.ui.trade.ipo

import android.view.View
import cn.belnorex.logger.LoggerFacade
import cn.belnorex.ui.core.SuperToast
import com.zenbedex.R
import com.zenbedex.base.BaseApplication
import com.zenbedex.middleware.account.AccountHelper

class ProtocolNextClickListener(private val activity: IpoTradeProtocolConfirmActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        // canProceed is not checked again here; the button's enabled state, set by
        // ProtocolNextStateListener, is the only gate on the protocol rows.
        if (AccountHelper.hasPendingAccountInfo()) {
            LoggerFacade.info("click next, route to ipo trade subscribe confirm activity")
            IpoTradeSubscribeConfirmActivity.launch(activity, activity.subscribeType, activity.marketCode, activity.stockCode, activity.stockName, activity.stockType)
        } else {
            LoggerFacade.info("click next, but no bind email and mobile")
            SuperToast.showResId(BaseApplication.getAppContext(), R.string.ipo_trade_tips_no_email_and_mobile)
        }
    }
}
