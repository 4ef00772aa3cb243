package com.zenbedex.ui.remind

import android.view.View

internal class SaveConfirmClickListener(private val activity: StockRemindActivity) :
    View.OnClickListener {
    /**
     * Behaves exactly like SaveClickListener: both call saveRemind on the activity.
     */
    override fun onClick(v: View) {
        activity.saveRemind()
    }
}
