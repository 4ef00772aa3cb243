/*
 * Resets only the draft filter to its defaults, redraws the panel from it and reloads with the
 * draft. The active filter changes only when the filter is applied.
 */
package com.zenbedex.ui.market.warrants

import android.view.View

import com.zenbedex.middleware.EventTracker

internal class ResetFilterClickListener(private val activity: WarrantsActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        EventTracker.trackEvent(v.context, "V2_T3_21_009")

        activity.draftFilterModel.setToDefault()

        activity.restoreFilterUi(activity.draftFilterModel)

        activity.loadWarrants(activity.draftFilterModel, true)
    }
}
