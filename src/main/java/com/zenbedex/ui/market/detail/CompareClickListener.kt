/*
 * Opens the finance comparison screen for the owner frame's current market, stock, display name
 * and selected index when tapped.
 */
package com.zenbedex.ui.market.detail

import android.view.View

internal class CompareClickListener(private val owner: FinanceHKFrame) : View.OnClickListener {

    override fun onClick(view: View?) {
        FinanceCompareActivity.start(
            owner.mContext,
            owner.marketCode,
            owner.stockCode,
            owner.stockMixName,
            owner.selectedIndex
        )
    }
}
