/*
 * Closes the activity on click; before finishing, it logs an event only if the activity's
 * disposable exists and has not been disposed.
 */
package com.zenbedex.ui.portfolio

import android.view.View
import com.zenbedex.middleware.EventTracker

internal class CloseClickListener(private val activity: PhotoRecognitionActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (activity.disposable != null && !activity.disposable!!.isDisposed) {
            EventTracker.trackEvent(v!!.context, "V2_T1_11_005")
        }
        activity.finish()
    }
}
