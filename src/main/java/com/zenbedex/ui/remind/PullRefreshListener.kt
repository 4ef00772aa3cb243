/*
 * A pull-to-refresh gesture reloads the stock data through the activity's requestStockData.
 */
package com.zenbedex.ui.remind

import com.zenbedex.widget.pullRefresh.PullRefreshCallback

internal class PullRefreshListener(private val activity: StockRemindActivity) :
    PullRefreshCallback.OnRefreshListener {
    override fun onRefresh(callback: PullRefreshCallback) {
        activity.requestStockData()
    }
}
