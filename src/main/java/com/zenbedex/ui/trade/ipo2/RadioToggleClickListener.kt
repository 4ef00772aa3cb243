/*
 * Flips the tip box in a ProtocolConfirmAdapter holder each time the view it is attached to is
 * clicked.
 */
package com.zenbedex.ui.trade.ipo2

import android.view.View

internal class RadioToggleClickListener(private val holder: ProtocolConfirmAdapter.ProtocolConfirmHolder) : View.OnClickListener {

    override fun onClick(v: View?) {
        holder.tipBox.isChecked = !holder.tipBox.isChecked
    }
}
