/*
 * Menu action for the activity center. When called, accept records a fixed tracking event, logs
 * the click, then opens the share URL. It reads that URL from the ServerConfig singleton at click
 * time and opens it through JockeyActivity.openUrl.
 */
package com.zenbedex.ui.personal.account2

import android.content.Context
import cn.belnorex.logger.LoggerFacade
import com.zenbedex.jockey.JockeyActivity
import com.zenbedex.middleware.EventTracker
import com.zenbedex.middleware.manager.ServerConfig
import com.zenbedex.ui.personal.callback.ContextConsumer

object EventCenterAction : ContextConsumer {
    override fun accept(context: Context) {
        EventTracker.track(context, "V2_T4_21_001")
        LoggerFacade.info("click to enter activity center page")
        JockeyActivity.openUrl(context, ServerConfig.getInstance().getShareUrl())
    }
}
