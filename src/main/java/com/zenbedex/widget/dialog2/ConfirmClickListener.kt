/*
 * Click handler that dismisses its ProtocolDialog, then forwards the same clicked view to the
 * dialog's onClickListener.
 */
package com.zenbedex.widget.dialog2

import android.view.View

class ConfirmClickListener(private val dialog: ProtocolDialog): View.OnClickListener {
    override fun onClick(view: View) {
        dialog.apply {
            dismiss()
            onClickListener.onClick(view)
        }
    }
}
