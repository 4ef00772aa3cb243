/*
 * On click, reruns the activity's search with the keyword the activity currently holds.
 */
package com.zenbedex.ui.market.warrants

import android.view.View

class SearchClickListener(private val activity: WarrantsSearchActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        activity.refreshSearch(activity.keyword)
    }
}
