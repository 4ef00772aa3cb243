/*
 * Menu action for help service. When called, accept records a fixed tracking event and logs the
 * click. It then passes the FAQ URL read from ServerConfig to JockeyActivity.openWithStyle, along
 * with fixed style arguments.
 */
package com.zenbedex.ui.personal.account2

import android.content.Context
import cn.belnorex.logger.LoggerFacade
import com.zenbedex.jockey.JockeyActivity
import com.zenbedex.middleware.EventTracker
import com.zenbedex.middleware.manager.ServerConfig
import com.zenbedex.ui.personal.callback.ContextConsumer

object HelpServiceAction : ContextConsumer {
    override fun accept(context: Context) {
        EventTracker.track(context, "V2_T4_19_001")
        LoggerFacade.info("click to enter help service page")
        JockeyActivity.openWithStyle(context, ServerConfig.getInstance().getNewFaqUrl(), true, 2)
    }
}
