/*
 * Points the switch view's disclosure arrow back down whenever the account popup is dismissed.
 */
package com.zenbedex.widget.account

import android.widget.PopupWindow
import com.zenbedex.R

internal class PopupDismissListener(private val view: SecuritiesAccountSwitchView) : PopupWindow.OnDismissListener {

    override fun onDismiss() {
        view.getDisclosureView().setImageResource(R.drawable.disclosure_down)
    }
}
