/*
 * Runs the given function whenever the dialog is dismissed, whichever dialog it is.
 */
package com.zenbedex.helper

import android.content.DialogInterface

internal class OnDismissAdapter(
    private val action: () -> Unit
) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {

        this.action()
    }
}
