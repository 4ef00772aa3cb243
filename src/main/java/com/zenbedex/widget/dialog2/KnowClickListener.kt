/*
 * Acknowledge handler that only dismisses its ProtocolDialog, without calling the dialog's
 * listener.
 */
package com.zenbedex.widget.dialog2

import android.view.View

class KnowClickListener(private val dialog: ProtocolDialog): View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
