/*
 * Click listener that applies market code nb, labelled by the Astock string resource, to the order
 * history activity.
 */
package com.zenbedex.ui.trade

import android.view.View
import com.zenbedex.R

internal class AshareMarketClickListener(private val activity: OrderNewHistoryActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        OrderNewHistoryActivity.applyMarketSelection(activity, "nb", R.string.Astock)
    }
}
