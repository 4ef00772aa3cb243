/*
 * Click listener that hides the stock search panel by passing false for the cached stock_selector
 * view.
 */
package com.zenbedex.ui.trade

import android.view.View
import com.zenbedex.R.id

internal class StockSelectorClickListener(private val activity: OrderNewHistoryActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        OrderNewHistoryActivity.applySelectorVisibility(activity, activity.findCachedViewById(id.stock_selector), false)
    }
}
