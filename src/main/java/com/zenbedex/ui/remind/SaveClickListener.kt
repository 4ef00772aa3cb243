package com.zenbedex.ui.remind

import android.view.View

internal class SaveClickListener(private val activity: StockRemindActivity) :
    View.OnClickListener {
    /**
     * Delegates to saveRemind on the activity, not to loadStockData.
     */
    override fun onClick(v: View) {
        activity.saveRemind()
    }
}
