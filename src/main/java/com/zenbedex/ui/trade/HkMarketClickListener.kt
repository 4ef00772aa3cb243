/*
 * Click listener that applies market code hk, labelled by the hk_stocks string resource, to the
 * order history activity.
 */
package com.zenbedex.ui.trade

import android.view.View
import com.zenbedex.R

internal class HkMarketClickListener(private val activity: OrderNewHistoryActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        OrderNewHistoryActivity.applyMarketSelection(activity, "hk", R.string.hk_stocks)
    }
}
