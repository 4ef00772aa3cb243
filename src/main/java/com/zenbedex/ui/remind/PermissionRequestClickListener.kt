/*
 * Click handler with the same single action as PermissionClickListener:
 * PermissionUtils.openAppSettings on the activity.
 */
package com.zenbedex.ui.remind

import android.view.View
import cn.belnorex.utils.android.permission.PermissionUtils

internal class PermissionRequestClickListener(private val activity: StockRemindActivity) :
    View.OnClickListener {
    override fun onClick(v: View) {
        PermissionUtils.openAppSettings(activity)
    }
}
