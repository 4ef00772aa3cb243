package com.zenbedex.helper

import android.content.Context
import android.content.DialogInterface

class StartUpdateClickListener(private val appUpdateManager: AppUpdateManager, private val context: Context) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Closes the prompt first, then downloads again with the stored context.
        dialog.dismiss()
        appUpdateManager.showProgressDialog(context)
    }
}
