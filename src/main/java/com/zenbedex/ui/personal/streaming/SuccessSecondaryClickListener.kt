/*
 * Secondary button makes the same call as the primary one: openTarget with fromMineTab.
 */
package com.zenbedex.ui.personal.streaming

import android.view.View

class SuccessSecondaryClickListener(private val activity: StreamingApplySuccessActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.openTarget(activity.fromMineTab)
    }

}
