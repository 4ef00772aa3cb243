/*
 * Click listener that asks the order history activity to reload its orders.
 */
package com.zenbedex.ui.trade

import android.view.View

internal class RefreshClickListener(private val activity: OrderNewHistoryActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        OrderNewHistoryActivity.reloadOrders(activity)
    }
}
