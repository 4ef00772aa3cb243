/*
 * Consumes back-key events that have a zero repeat count, so a dialog using this listener is not
 * closed by the back key.
 */
package com.zenbedex.helper

import android.content.DialogInterface
import android.view.KeyEvent

internal object BackKeyListener : DialogInterface.OnKeyListener {

    override fun onKey(dialog: DialogInterface?, keyCode: Int, keyEvent: KeyEvent): Boolean {
        return keyCode == KeyEvent.KEYCODE_BACK && keyEvent.repeatCount == 0
    }
}
