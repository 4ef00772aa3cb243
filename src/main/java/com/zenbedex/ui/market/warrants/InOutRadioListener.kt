/*
 * Stores the money in or out choice in the draft filter as 1 or 2, then reloads warrants with the
 * draft.
 */
package com.zenbedex.ui.market.warrants

import android.widget.RadioGroup

import com.zenbedex.R

internal class InOutRadioListener(private val activity: WarrantsActivity) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup?, checkedButtonId: Int) {
        // Skips checks made while the filter UI is being restored, so restoring does not start
        // reloads.
        if (activity.updatingFilter) {
            return
        }

        // Any other id, such as the -1 from a cleared group, stores null.
        val value = when (checkedButtonId) {
            R.id.money_in -> 1
            R.id.money_out -> 2
            else -> null
        }

        activity.draftFilterModel.inOutType = value

        activity.loadWarrants(activity.draftFilterModel, true)
    }
}
