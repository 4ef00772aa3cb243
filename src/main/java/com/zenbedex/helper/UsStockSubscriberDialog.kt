/*
 * Shows NasdaqDialog only when UserAccountManager reports both a trade session and
 * isAStockQuoteEnabled. The dialog ignores outside touches and back presses, and finishAction runs
 * when it is dismissed. When the dialog is not shown, finishAction is never called. Both outcomes
 * are logged with the two flags.
 */
package com.zenbedex.helper

import android.content.Context
import cn.belnorex.logger.LoggerFacade
import com.zenbedex.R
import com.zenbedex.middleware.manager.UserAccountManager
import com.zenbedex.widget.dialog.NasdaqDialog

object UsStockSubscriberDialog {

    @JvmStatic
    @JvmOverloads
    fun showSubscriberDialog(context: Context, finishAction: () -> Unit = {}) {

        val isBrokerLogin = UserAccountManager.hasTradeSession()
        val notSelectedNasdaq = UserAccountManager.isAStockQuoteEnabled()

        if (isBrokerLogin && notSelectedNasdaq) {
            NasdaqDialog(context, R.style.MyDialog).apply {

                setCanceledOnTouchOutside(false)
                setOnKeyListener(BackKeyListener)
                setOnDismissListener(OnDismissAdapter(finishAction))
                enqueue()
            }
            LoggerFacade.info("show US stock market subscriber dialog. isBrokerLogin = $isBrokerLogin, notSelectedNasdaq = $notSelectedNasdaq")
        } else {
            LoggerFacade.info("no need to show US stock market subscriber dialog. isBrokerLogin = $isBrokerLogin, notSelectedNasdaq = $notSelectedNasdaq")
        }
    }
}
