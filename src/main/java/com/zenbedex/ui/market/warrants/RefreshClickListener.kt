/*
 * Reloads warrants with the active filter, not the draft.
 */
package com.zenbedex.ui.market.warrants

import android.view.View

internal class RefreshClickListener(private val activity: WarrantsActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.loadWarrants(activity.filterModel)
    }
}
