package cn.belnorex.utils.android.permission

import android.content.DialogInterface

/**
 * The listener to respond to denied request
 */
internal class CancelListener(private val callback: () -> Unit): DialogInterface.OnClickListener {
    /**
     * Runs the callback for any click, whatever the value of which.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        callback()
    }
}
