/*
 * Opens app settings through PermissionUtils.openAppSettings for the activity;
 * PermissionRequestClickListener does exactly the same.
 */
package com.zenbedex.ui.remind

import android.view.View
import cn.belnorex.utils.android.permission.PermissionUtils

internal class PermissionClickListener(private val activity: StockRemindActivity)
    : View.OnClickListener {

    override fun onClick(v: View) {
        PermissionUtils.openAppSettings(activity)
    }
}
