package com.zenbedex.ui.market.tabview

import com.zenbedex.widget.pullRefresh.PullRefreshCallback

internal class PullRefreshListener(private val tabView: MarketTabView) : PullRefreshCallback.OnRefreshListener {

    override fun onRefresh(pullRefreshCallback: PullRefreshCallback) {
        // Pulling down asks the presenter to refresh with the fixed "MR" argument.
        tabView.marketPresenter.refresh("MR")
    }
}
