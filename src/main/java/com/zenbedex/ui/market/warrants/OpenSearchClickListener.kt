/*
 * Logs an analytics event, then opens the warrant search screen when clicked.
 */
package com.zenbedex.ui.market.warrants

import android.content.Intent
import android.view.View

import com.zenbedex.middleware.EventTracker

internal class OpenSearchClickListener(private val activity: WarrantsActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        EventTracker.trackEvent(v.context, "V2_T3_21_003")

        // Starts the search screen as a new activity on top of this one.
        activity.startActivity(Intent(activity, WarrantsSearchActivity::class.java))
    }
}
