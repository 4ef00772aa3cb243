/*
 * Records a tracking event and reopens the image picker from the recognition screen. That screen's
 * onActivityResult then processes the new photo under its request code.
 */
package com.zenbedex.ui.portfolio

import android.view.View

import com.zenbedex.middleware.EventTracker
import com.zenbedex.util.SystemUtils

class UploadAgainListener(private val activity: PhotoRecognitionActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        EventTracker.track(v!!.context, "V2_T1_11_007")
        SystemUtils.pickImage(activity.self(), activity.requestCode)
    }
}
