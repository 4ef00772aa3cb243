/*
 * Asks the bind activity to show its account picker when the view is clicked.
 */
package com.zenbedex.ui.personal.assets

import android.view.View

internal class ManageSettlementClickListener(private val activity: BindSettlementAccountActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.showAccountPicker()
    }
}
