/*
 * Connects the tab view's pull-to-refresh gesture to the market presenter; the callback object
 * passed in is not used.
 */
package com.zenbedex.ui.market.tabview

import com.zenbedex.widget.pullRefresh.PullRefreshCallback

internal class PullRefreshListener(private val tabView: MarketTabView) : PullRefreshCallback.OnRefreshListener {

    override fun onRefresh(pullRefreshCallback: PullRefreshCallback) {
        // Pulling down reruns the presenter's latest request.
        tabView.marketPresenter.reload()
    }
}
