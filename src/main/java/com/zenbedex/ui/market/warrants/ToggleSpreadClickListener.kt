/*
 * Switches the issuer list between two states by setting selectedIndex to 5 or -1, and relabels
 * the toggle button to match.
 */
package com.zenbedex.ui.market.warrants

import android.view.View
import android.widget.TextView

import com.zenbedex.R
import com.zenbedex.middleware.EventTracker

internal class ToggleSpreadClickListener(private val activity: WarrantsActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        EventTracker.trackEvent(v.context, "V2_T3_21_011")

        // A negative selectedIndex means the list is spread out. This click then collapses it to 5
        // and offers "spread" as the label.
        val collapse = activity.issuerAdapter.selectedIndex < 0

        //button text
        activity.findViewById<TextView>(R.id.open_issuer).text = activity.getString(if (collapse) R.string.stock_spread else R.string.stock_close)

        //collapse or spread
        activity.issuerAdapter.selectedIndex = if (collapse) 5 else -1
    }
}
