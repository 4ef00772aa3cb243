/*
 * Click handler that opens the order detail screen. It records a tracking event, logs the order
 * and market codes, then fills a "OrderDetail" route with the order's id, market code and date,
 * and starts it from the stored context.
 */
package com.zenbedex.ui.trade.adapter

import android.content.Context
import android.view.View
import cn.belnorex.logger.LoggerFacade
import cn.belnorex.route.api.RouteManager
import com.zenbedex.middleware.EventTracker
import com.zenbedex.ui.trade.viewmodel.OrderModel

internal class OrderDetailClickListener(private val context: Context,
                                        private val model: OrderModel,
                                        private val showAction: Boolean) : View.OnClickListener {

    override fun onClick(v: View?) {
        EventTracker.trackEvent(context, "V2_T2_05_006")

        LoggerFacade.info("click to enter order detail, order id: ${model.orderId}, market code: ${model.marketCode}")
        val builder = RouteManager.route("OrderDetail")
        builder.withString("orderID", model.orderId)
        builder.withString("marketCode", model.marketCode)
        // When the row shows action buttons, the date goes out as an empty string. Otherwise the
        // order's own date is passed.
        builder.withString("orderDate", if (showAction) "" else model.orderDate)
        builder.go(context)
    }
}
