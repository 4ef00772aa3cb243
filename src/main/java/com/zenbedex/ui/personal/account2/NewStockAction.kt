/*
 * Operation for the IPO calendar. When called, bind records a fixed tracking event, logs the click
 * and starts NewStockCalendarActivity with the market argument "hk"; the view is not used.
 */
package com.zenbedex.ui.personal.account2

import android.content.Context
import android.view.View
import cn.belnorex.logger.LoggerFacade
import com.zenbedex.middleware.EventTracker
import com.zenbedex.ui.market.newstock.NewStockCalendarActivity
import com.zenbedex.ui.personal.callback.ViewBinder

object NewStockAction : ViewBinder {
    override fun bind(context: Context, v: View?) {
        EventTracker.track(context, "V2_T4_12_001")
        LoggerFacade.info("click to enter ipo page")
        NewStockCalendarActivity.start(context, "hk")
    }
}
