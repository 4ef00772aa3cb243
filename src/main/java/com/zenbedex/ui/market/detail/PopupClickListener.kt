/*
 * Opens the owner frame's period picker at the tapped view, offset by -50 and -5.
 */
package com.zenbedex.ui.market.detail

import android.view.View

internal class PopupClickListener(private val owner: FinanceHKFrame) : View.OnClickListener {

    override fun onClick(view: View) {
        owner.periodPicker.showAt(view, -50, -5)
    }
}
