/*
 * Opens the order detail route for one tapped history item. Before routing, it logs and tracks the
 * tap, then passes the order ID, the market code and an order date.
 */
package com.zenbedex.ui.trade

import android.view.View
import cn.belnorex.logger.LoggerFacade
import cn.belnorex.route.api.RouteManager
import com.zenbedex.http.model.trade.TradeOrderPageResp
import com.zenbedex.middleware.EventTracker

internal class OrderDetailClickListener : View.OnClickListener {
    private val item: TradeOrderPageResp.ListItem

    constructor(item: TradeOrderPageResp.ListItem) {
        this.item = item
    }

    override fun onClick(v: View) {
        LoggerFacade.info("click on a single historical item of open trade")
        EventTracker.track(v.context, "V2_T2_03_010")
        // Only an isToday value of exactly 1 counts as today; that sends an empty orderDate, and
        // any other value sends item.initDate.
        val today = 1 == item.isToday
        val request = RouteManager.route("OrderDetail")
        request.withString("orderID", item.orderID)
        request.withString("marketCode", item.marketCode)
        request.withString("orderDate", if (today) "" else item.initDate)
        request.go(v.context)
    }
}
