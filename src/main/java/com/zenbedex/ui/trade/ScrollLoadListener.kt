/*
 * Scroll listener that requests more orders once the last list row comes into view.
 */
package com.zenbedex.ui.trade

import android.widget.AbsListView

class ScrollLoadListener(private val activity: OrderNewHistoryActivity) : AbsListView.OnScrollListener {
    override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
    }

    override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        // Loads only when isLoading returns true, no earlier request is still undisposed, and the
        // last row is visible; e.g. first 20, visible 5, total 25 gives 25 == 25 and calls
        // requestOrdersFromUi(activity, false).
        val isPendingRequest = OrderNewHistoryActivity.getPendingRequest(activity) != null && !OrderNewHistoryActivity.getPendingRequest(activity)!!.isDisposed
        if (OrderNewHistoryActivity.isLoading(activity) && !isPendingRequest && (firstVisibleItem + visibleItemCount) == totalItemCount) OrderNewHistoryActivity.requestOrdersFromUi(activity, false)
    }
}
