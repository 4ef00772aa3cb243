package com.zenbedex.ui.remind

import android.view.View

internal class RefreshClickListener(private val activity: StockRemindActivity2) :
    View.OnClickListener {
    /**
     * Behaves exactly like ReloadClickListener: both call saveRemind on the activity.
     */
    override fun onClick(v: View) {
        activity.saveRemind()
    }
}
