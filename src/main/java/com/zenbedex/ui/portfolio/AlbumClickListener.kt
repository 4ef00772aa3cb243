/*
 * Handles a tap on the entrance screen's album entry. It records a tracking event, runs a
 * permission tip check, and opens the image picker from that check's callback.
 */
package com.zenbedex.ui.portfolio

import android.view.View
import com.zenbedex.helper.PermissionTipChecker
import com.zenbedex.middleware.EventTracker
import com.zenbedex.util.SystemUtils

class AlbumClickListener(private val activity: RecognitionEntranceActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        EventTracker.track(activity, "V2_T1_11_003")
        PermissionTipChecker.checkPermissionTip(activity, "permission_access_photos") {
            // Uses the entrance activity's request code, so that activity's onActivityResult
            // recognises the returned photo.
            SystemUtils.pickImage(activity.self(), activity.requestCode)
        }
    }
}
