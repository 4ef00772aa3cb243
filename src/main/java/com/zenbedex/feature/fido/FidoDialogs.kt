/*
 * Builds NotifyDialog instances for the biometric flows without showing them, so callers must call
 * show(). Both dialogs are non-cancelable.
 */
package com.zenbedex.feature.fido

import android.content.Context
import android.view.View
import com.zenbedex.R
import com.zenbedex.widget.dialog.NotifyDialog

object FidoDialogs {

    @JvmStatic
    fun createDisableFingerprintDialog(
        context: Context, positiveListener: View.OnClickListener
    ): NotifyDialog = NotifyDialog.newBuilder().apply {
        setMessage(context.getString(R.string.confirm_to_disable_fingerprint_login_service))
        // The buttons are swapped. Confirm runs positiveListener, while the cancel side is given
        // only its text here.
        setSwapButtons()
        setPositiveButton(context.getString(R.string.confirm), positiveListener)
        setNegativeText(context.getString(com.ixdario.sdk.R.string.cancel))
        setCancelable(false)
    }.create(context)

    @JvmStatic
    fun createNotifyDialog(
        context: Context, messageRes: Int,
        positiveListener: View.OnClickListener? = null
    ): NotifyDialog = NotifyDialog.newBuilder().apply {
        setMessage(context.getString(messageRes))
        setShowClose(false)
        setDismissOnFocusLost(false)
        setCancelable(false)
        // positiveListener defaults to null. The dialog has no close button and does not dismiss
        // on focus loss.
        setPositiveButton(context.getString(R.string.confirm), positiveListener)
    }.create(context)
}
