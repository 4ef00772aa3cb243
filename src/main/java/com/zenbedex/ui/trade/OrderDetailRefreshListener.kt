/*
 * Reloads the order detail through OrderDetailActivity.reload when the user pulls to refresh.
 */
package com.zenbedex.ui.trade

import com.zenbedex.widget.pullRefresh.PullRefreshCallback

internal class OrderDetailRefreshListener(private val activity: OrderDetailActivity) : PullRefreshCallback.OnRefreshListener {

    override fun onRefresh(callback: PullRefreshCallback) {
        OrderDetailActivity.reload(activity)
    }
}
