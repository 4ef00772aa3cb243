/*
 * Passes a click on the attached view to the activity's back-press handling.
 */
package com.zenbedex.ui.market.warrants

import android.view.View

class SearchBackClickListener(private val activity: WarrantsSearchActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        activity.onBackPressed()
    }
}
