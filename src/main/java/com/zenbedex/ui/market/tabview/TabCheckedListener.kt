/*
 * Market tab radio listener: it marks the checked tab as selected, stores that tab's key as the
 * market id and reloads quotes with the current rank and hs types.
 */
package com.zenbedex.ui.market.tabview

import android.widget.RadioGroup

internal class TabCheckedListener(private val tabView: MarketTabView) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // The index is the checked button's position among the group's children; positions past
        // the end of tabItems are ignored.
        val index = group.indexOfChild(group.findViewById(checkedId))
        if (index >= tabView.tabItems.size) {
            return
        }
        tabView.tabItems.forEachIndexed { i, item ->
            item.selected = i == index
        }
        tabView.marketId = tabView.tabItems[index].key
        tabView.marketPresenter.loadMarketQuotes(true, tabView.marketId, tabView.rankType, tabView.hsType)
    }
}
