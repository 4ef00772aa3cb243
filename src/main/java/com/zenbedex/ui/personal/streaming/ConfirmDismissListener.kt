/*
 * When the dialog is dismissed, routes to the success screen, passing the current date as the
 * effective time and the origin-tab flag.
 */
package com.zenbedex.ui.personal.streaming

import android.content.DialogInterface

internal class ConfirmDismissListener(val activity: StreamingApplyConfirmActivity) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        StreamingApplySuccessActivity
            .start(
                activity, activity.currentDate, activity.fromMineTab
            )
    }

}
