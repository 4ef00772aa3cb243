package com.zenbedex.ui.remind

import android.view.View

internal class SubmitClickListener(private val f_activity: StockRemindActivity2) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // An enabled save button means unsaved changes, so confirm before leaving.
        if (f_activity.tvSave.isEnabled) {
            f_activity.showSaveDialog()
        } else {
            f_activity.finish()
        }
    }
}
