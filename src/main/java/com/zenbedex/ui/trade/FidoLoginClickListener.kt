/*
 * Sends taps on the default page's login button to OpenAcctStatusPage.loginWithFido.
 */
package com.zenbedex.ui.trade

import android.view.View

internal class FidoLoginClickListener(
    private val fragment: OpenAcctStatusPage
) : View.OnClickListener {

    override fun onClick(v: View) {
        OpenAcctStatusPage.loginWithFido(fragment)
    }
}
