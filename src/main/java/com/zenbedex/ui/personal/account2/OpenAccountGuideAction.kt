/*
 * Menu action for the open-account guide. When called, accept logs the click and passes the value
 * from ServerConfig's getStockCode to JockeyActivity.openUrl; it sends no tracking event.
 */
package com.zenbedex.ui.personal.account2

import android.content.Context
import cn.belnorex.logger.LoggerFacade
import com.zenbedex.jockey.JockeyActivity
import com.zenbedex.middleware.manager.ServerConfig
import com.zenbedex.ui.personal.callback.ContextConsumer

object OpenAccountGuideAction : ContextConsumer {
    override fun accept(context: Context) {
        LoggerFacade.info("click to enter open account guide")
        JockeyActivity.openUrl(context, ServerConfig.getInstance().getStockCode())
    }
}
