/*
 * Rank radio listener: it marks the checked tab, stores its key as the rank type and reloads
 * quotes with the current market id and hs type. It then reports an analytics event for the chosen
 * rank.
 */
package com.zenbedex.ui.market.tabview

import android.widget.RadioGroup
import com.zenbedex.middleware.EventTracker
import com.zenbedex.ui.market.action.MarketListBuilder

internal class TabCheckedTrackingListener(private val tabView: MarketTabView) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // Children past the end of tabItems return here before any state changes.
        val index = group.indexOfChild(group.findViewById(checkedId))
        if (index >= tabView.tabItems.size) {
            return
        }
        tabView.tabItems.forEachIndexed { i, item ->
            item.selected = i == index
        }
        tabView.rankType = tabView.tabItems[index].key
        tabView.marketPresenter.loadMarketQuotes(true, tabView.marketId, tabView.rankType, tabView.hsType)
        // The event id comes from the new rank type, so tracking must follow the assignment above.
        val eventId = MarketListBuilder.getEventId(tabView.rankType, true)
        EventTracker.trackEvent(tabView.getContext(), eventId)
    }
}
