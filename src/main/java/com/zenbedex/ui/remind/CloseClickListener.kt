package com.zenbedex.ui.remind

import android.view.View

internal class CloseClickListener(private val activity: StockRemindActivity) :
    View.OnClickListener {
    /**
     * Closes directly, without the save confirmation BackClickListener may show.
     */
    override fun onClick(v: View) {
        activity.finish()
    }
}
