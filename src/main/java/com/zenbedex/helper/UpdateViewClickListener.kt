package com.zenbedex.helper

import android.content.Context
import android.view.View

class UpdateViewClickListener(private val appUpdateManager: AppUpdateManager, private val context: Context) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // Every click runs checkUpdate again with the stored context.
        appUpdateManager.checkUpdate(context)
    }
}
