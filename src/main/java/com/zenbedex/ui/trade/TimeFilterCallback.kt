/*
 * Responds to a time filter item change by hiding the date selector, then, on selection, querying
 * orders for that item's day count.
 */
package com.zenbedex.ui.trade

import com.zenbedex.R.id
import com.zenbedex.ui.trade.widget.OrderTimeFilterView
import com.zenbedex.widget.SelectionLayout

class TimeFilterCallback(private val activity: OrderNewHistoryActivity) : OrderTimeFilterView.OnFilterChangeListener {
    override fun onSelectedChanged(selected: Boolean, filterItemModel: OrderTimeFilterView.FilterItem) {
        // The panel is hidden on both selection and deselection.
        OrderNewHistoryActivity.applySelectorVisibility(activity, activity.findCachedViewById(id.date_selector) as OrderTimeFilterView, false)
        // Only a selection sets the time row text to itemName and runs queryOrderPage; a
        // deselection leaves the row and the query unchanged.
        if (selected) {
            (activity.findCachedViewById(id.time_selection) as SelectionLayout).setValueText(filterItemModel.itemName)
            OrderNewHistoryActivity.queryOrderPage(activity, filterItemModel.days)
        }
    }
}
