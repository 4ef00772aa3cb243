/*
 * Opens or closes the warrant filter panel as its checkbox toggles. Opening copies the active
 * filter into the draft and redraws the panel from it, so edits start from what is applied.
 * Closing hides the panel, shows the cached counts, and marks the checkbox activated when the
 * filter is not the default.
 */
package com.zenbedex.ui.market.warrants

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton

import com.zenbedex.R
import com.zenbedex.middleware.EventTracker

internal class FilterToggleListener(private val activity: WarrantsActivity) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        EventTracker.trackEvent(buttonView.context, "V2_T3_21_004")

        if (isChecked) {
            // Throws away draft edits left from an earlier open that closed without applying.
            activity.draftFilterModel.setTo(activity.filterModel)

            activity.restoreFilterUi(activity.filterModel)

            //show filter container
            val filterContainer = activity.findViewById<View>(R.id.filter_container)
            filterContainer.visibility = View.VISIBLE
        } else {
            //hide filter container
            val filterContainer = activity.findViewById<View>(R.id.filter_container)
            filterContainer.visibility = View.GONE

            //show the cached counts unless the presenter is loading
            if (!activity.presenter.isFilterLoading()) {
                // bucketCounts needs at least five entries; indices 0 to 4 fill the five count
                // slots.
                activity.showCounts(false, activity.bucketCounts[0],
                        activity.bucketCounts[1], activity.bucketCounts[2], activity.bucketCounts[3],
                        activity.bucketCounts[4])
            }

            //update cb_filter activated state
            val cbFilter = activity.findViewById<CheckBox>(R.id.cb_filter)
            cbFilter.isActivated = !activity.filterModel.isDefault
        }
    }
}
