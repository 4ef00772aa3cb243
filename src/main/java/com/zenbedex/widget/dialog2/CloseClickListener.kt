/*
 * Click handler that only dismisses its ProtocolDialog, without calling the dialog's listener.
 */
package com.zenbedex.widget.dialog2

import android.view.View

class CloseClickListener(private val dialog: ProtocolDialog): View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
