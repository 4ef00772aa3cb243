/*
 * Maps the chosen leverage range button to a draft filter value from 1 to 4, then reloads warrants
 * with the draft.
 */
package com.zenbedex.ui.market.warrants

import android.widget.RadioGroup

import com.zenbedex.R

internal class LeverageRangeListener(private val activity: WarrantsActivity) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup?, checkedButtonId: Int) {
        // Ignores checks made while the filter UI is being restored, so they start no reloads.
        if (activity.updatingFilter) {
            return
        }

        // Ids that match no button, such as the -1 from a cleared group, store null.
        val value = when (checkedButtonId) {
            R.id.leverage_range_one -> 1
            R.id.leverage_range_two -> 2
            R.id.leverage_range_three -> 3
            R.id.leverage_range_four -> 4
            else -> null
        }

        activity.draftFilterModel.leverageRatioType = value

        activity.loadWarrants(activity.draftFilterModel, true)
    }
}
