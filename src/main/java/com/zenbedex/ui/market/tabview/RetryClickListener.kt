/*
 * Retry button handler that asks the tab view's market presenter to reload.
 */
package com.zenbedex.ui.market.tabview

import android.view.View

internal class RetryClickListener(private val tabView: MarketTabView) : View.OnClickListener {

    override fun onClick(v: View) {
        tabView.marketPresenter.reload()
    }
}
