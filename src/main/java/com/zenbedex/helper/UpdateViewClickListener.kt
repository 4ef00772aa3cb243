package com.zenbedex.helper

import android.content.Context
import android.view.View

class UpdateViewClickListener(private val appUpdateManager: AppUpdateManager, private val context: Context) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // The update prompt's positive button starts the download.
        appUpdateManager.showProgressDialog(context)
    }
}
