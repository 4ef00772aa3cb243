/*
 * When the header's times graph is pressed, makes the tab view's adapter rebind all of its rows.
 */
package com.zenbedex.ui.market.tabview

import com.zenbedex.widget.market.MarketHeaderView

internal class TabActionListener(private val tabView: MarketTabView) : MarketHeaderView.OnTimesGraphPressListener {

    override fun onPress() {
        tabView.adapter.notifyDataSetChanged()
    }

}
