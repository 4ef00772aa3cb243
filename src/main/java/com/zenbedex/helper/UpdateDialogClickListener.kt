/*
 * Handles a button on the update dialog. It raises the cancelable flag that ApkDownloader's loop
 * checks, dismisses the dialog and refreshes pending tips before any forced exit.
 */
package com.zenbedex.helper

import android.content.DialogInterface

import com.zenbedex.core.MyApplication
import com.zenbedex.widget.dialog.TipManager

class UpdateDialogClickListener(private val appUpdateManager: AppUpdateManager) :
    DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, id: Int) {
        appUpdateManager.cancelable = true
        dialogInterface.dismiss()
        TipManager.getInstance().refresh()

        // Only a forced update goes on to MyApplication.exitApp() after cancelling.
        if (appUpdateManager.isVersionTooLow()) {
            MyApplication.exitApp()
        }
    }
}
