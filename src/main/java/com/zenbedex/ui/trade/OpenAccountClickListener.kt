/*
 * Attached by OpenAcctStatusPage.showEmpty as the listener of the default page's open-account
 * button.
 */
package com.zenbedex.ui.trade

import android.view.View

internal class OpenAccountClickListener(
    private val fragment: OpenAcctStatusPage
) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.activity
    }
}
