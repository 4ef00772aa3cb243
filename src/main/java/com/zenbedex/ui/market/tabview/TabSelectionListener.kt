/*
 * Header page-change handler that stores the selected page's type as hsType and reloads quotes;
 * the position argument is not used.
 */
package com.zenbedex.ui.market.tabview

import com.zenbedex.widget.market.MarketHeaderView

internal class TabSelectionListener(private val tabView: MarketTabView) : MarketHeaderView.OnPageSelectedListener {

    override fun onPageSelected(type: String, position: Int) {
        tabView.hsType = type
        tabView.marketPresenter.loadMarketQuotes(true, tabView.marketId, tabView.rankType, tabView.hsType)
    }
}
