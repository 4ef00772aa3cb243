/*
 * Makes the draft filter the active filter and reloads warrants with it. It then clicks the filter
 * checkbox to toggle it, which closes the panel.
 */
package com.zenbedex.ui.market.warrants

import android.view.View
import android.widget.CheckBox

import com.zenbedex.R
import com.zenbedex.middleware.EventTracker

internal class ApplyFilterClickListener(private val activity: WarrantsActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        EventTracker.trackEvent(v.context, "V2_T3_21_010")

        activity.filterModel.setTo(activity.draftFilterModel)

        activity.loadWarrants(activity.filterModel)

        activity.findViewById<CheckBox>(R.id.cb_filter).performClick()
    }
}
