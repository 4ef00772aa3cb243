/*
 * Headless executor attached to a plain Activity; askPermissions returns a request that checks and
 * asks only once observed, and system results come back here and are forwarded by request code.
 */
package cn.belnorex.utils.android.permission

import android.app.Fragment
import android.os.Build

/**
 * Permission request executor for basic platform framework
 */
class PlatformPermissionFragment : Fragment() {

    init {
        // Keeps the same instance across configuration changes.
        retainInstance = true
    }

    fun askPermissions(requestCode: Int, vararg permissions: String): PermissionRequest<Unit> {
        return PermissionRequest.create { dispatcher ->
            requestWithCallback(activity,
                {
                    // Platform Fragment.requestPermissions needs API 23, so the call is guarded.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        requestPermissions(permissions, requestCode)
                    }
                }, permissions, requestCode, dispatcher)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        dispatchPermissionResult(activity, requestCode, permissions, grantResults)
    }
}
