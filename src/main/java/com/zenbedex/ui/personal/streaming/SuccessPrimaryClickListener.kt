/*
 * Success screen primary button: calls openTarget with the activity's fromMineTab flag.
 */
package com.zenbedex.ui.personal.streaming

import android.view.View

class SuccessPrimaryClickListener(private val activity: StreamingApplySuccessActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.openTarget(activity.fromMineTab)
    }
}
