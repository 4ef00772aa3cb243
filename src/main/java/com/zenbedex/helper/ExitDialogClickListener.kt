package com.zenbedex.helper

import android.content.DialogInterface

import com.zenbedex.core.MyApplication

object ExitDialogClickListener : DialogInterface.OnClickListener {
    /**
     * Any button dismisses the dialog before MyApplication.exitApp() runs.
     */
    override fun onClick(dialogInterface: DialogInterface, id: Int) {
        dialogInterface.dismiss()
        MyApplication.exitApp()
    }

}
