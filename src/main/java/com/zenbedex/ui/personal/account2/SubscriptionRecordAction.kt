/*
 * Operation that logs the click and then opens the stock history URL from ServerConfig through
 * JockeyActivity.openUrl, using the clicked view's context. A null view makes the !! assertion
 * throw.
 */
package com.zenbedex.ui.personal.account2

import android.content.Context
import android.view.View
import cn.belnorex.logger.LoggerFacade
import com.zenbedex.jockey.JockeyActivity
import com.zenbedex.middleware.manager.ServerConfig
import com.zenbedex.ui.personal.callback.ViewBinder

object SubscriptionRecordAction : ViewBinder {
    override fun bind(context: Context, v: View?) {
        LoggerFacade.info("click to enter subscription record page")
        JockeyActivity.openUrl(v!!.context, ServerConfig.getInstance().getStockHistoryUrl())
    }
}
