/*
 * Focus listener that records tracking event V2_T2_05_013 only when a view gains focus, and does
 * nothing when it loses focus.
 */
package com.zenbedex.ui.trade

import android.view.View
import com.zenbedex.middleware.EventTracker

internal class FocusTrackListener(private val activity: OrderNewHistoryActivity) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            EventTracker.track(activity.self(), "V2_T2_05_013")
        }
    }
}
