/*
 * Opens the account popup on click, but only while the view's switchEnabled flag is true.
 */
package com.zenbedex.widget.account

import android.view.View

internal class ShowPopupClickListener(private val view: SecuritiesAccountSwitchView) : View.OnClickListener {

    override fun onClick(v: View) {
        if (view.switchEnabled) {
            view.showAccountPopup()
        }
    }
}
