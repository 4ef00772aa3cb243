/*
 * Headless executor for a FragmentActivity; the request acts only when observed, and results
 * reaching this fragment are forwarded to dispatchPermissionResult by request code.
 */
package cn.belnorex.utils.android.permission

import androidx.fragment.app.Fragment

/**
 * Permission request executor for support library
 */
class SupportPermissionFragment : Fragment() {

    init {
        retainInstance = true
    }

    fun askPermissions(requestCode: Int, vararg permissions: String): PermissionRequest<Unit> {
        return PermissionRequest.create { dispatcher ->
            requestWithCallback(context,
                { requestPermissions(permissions, requestCode) }, permissions, requestCode, dispatcher)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The host activity lets a denial show the dialog; with none, it is skipped.
        dispatchPermissionResult(activity, requestCode, permissions, grantResults)
    }
}
