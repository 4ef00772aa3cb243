/*
 * Shows the tab view's market radio bar only while the pinned section is suspended, and otherwise
 * hides it with GONE so it takes no space.
 */
package com.zenbedex.ui.market.tabview

import android.view.View
import com.zenbedex.ui.market.widget.PinnedSectionRecyclerView

class PinnedSectionVisibilityListener(private val tabView: MarketTabView) :
        PinnedSectionRecyclerView.OnSuspensionListener {

    override fun onSuspensionChanged(isSuspension: Boolean) {
        tabView.marketTabRadioView.visibility = if (isSuspension) View.VISIBLE else View.GONE
    }
}
