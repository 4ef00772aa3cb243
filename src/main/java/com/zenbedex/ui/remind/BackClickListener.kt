/*
 * Back action: while tvSave is enabled (SaveStateListener enables it on unsaved reminder changes),
 * it shows the save dialog instead of finishing.
 */
package com.zenbedex.ui.remind

import android.view.View

internal class BackClickListener(private val activity: StockRemindActivity) :
    View.OnClickListener {
    override fun onClick(v: View) {
        if (activity.tvSave.isEnabled) {
            activity.showSaveDialog()
        } else {
            activity.finish()
        }
    }
}
