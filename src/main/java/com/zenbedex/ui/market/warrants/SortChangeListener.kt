/*
 * When a header column changes sort order, logs a tracking event with the column's text and
 * records the new order in the activity's sort controller. It then reloads warrants with the
 * activity's current filter model.
 */
package com.zenbedex.ui.market.warrants

import com.zenbedex.middleware.EventTracker
import com.zenbedex.widget.SortOrderTextView

class SortChangeListener(private val activity: WarrantsActivity): SortOrderTextView.OnOrderChangeListener {
    override fun onOrderChanged(view: SortOrderTextView, order: SortOrderTextView.SortOrder) {
        EventTracker.track(view.context, "V2_T3_21_008", "type", view.text.toString())
        activity.sortController.onColumnSort(view, order)
        activity.loadWarrants(activity.filterModel)
    }
}
