/*
 * Shows the banner and records in the cache that the banner may be shown and the dialog may not.
 */
package com.zenbedex.ui.remind

import android.view.View

internal class BannerClickListener(private val activity: StockRemindActivity) :
    View.OnClickListener {
    override fun onClick(v: View) {
        activity.cache.putBoolean("canShowBanner", true)
        activity.cache.putBoolean("canShowDialog", false)
        activity.vBanner.visibility = View.VISIBLE
    }
}
