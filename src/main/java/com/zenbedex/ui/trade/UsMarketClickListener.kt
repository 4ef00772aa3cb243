/*
 * Click listener that applies market code us, labelled by the us_stocks string resource, to the
 * order history activity.
 */
package com.zenbedex.ui.trade

import android.view.View
import com.zenbedex.R

internal class UsMarketClickListener(private val activity: OrderNewHistoryActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        OrderNewHistoryActivity.applyMarketSelection(activity, "us", R.string.us_stocks)
    }
}
