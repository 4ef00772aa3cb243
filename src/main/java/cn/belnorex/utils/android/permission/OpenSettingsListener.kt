package cn.belnorex.utils.android.permission

import android.app.Activity
import android.content.DialogInterface

/**
 * The default listener to open settings of system Apps
 */
internal class OpenSettingsListener(private val activity: Activity) : DialogInterface.OnClickListener {
    /**
     * Ignores which button was pressed. Any click opens this app's settings page.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        PermissionUtils.openAppSettings(activity)
    }
}
