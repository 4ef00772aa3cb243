/*
 * Resets the history order list to all markets by passing an empty market filter with the "all"
 * label.
 */
package com.zenbedex.ui.trade

import android.view.View
import com.zenbedex.R

internal class HistoryOrderAllClickListener(private val activity: OrderNewHistoryActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        OrderNewHistoryActivity.applyMarketSelection(activity, "", R.string.all)
    }
}
