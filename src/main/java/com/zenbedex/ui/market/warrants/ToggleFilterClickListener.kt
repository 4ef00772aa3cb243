/*
 * Opens the stock detail screen when clicked.
 */
package com.zenbedex.ui.market.warrants

import android.view.View

internal class ToggleFilterClickListener(private val activity: WarrantsActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.openStockDetail()
    }
}
