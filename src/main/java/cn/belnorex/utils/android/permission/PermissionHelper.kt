@file:JvmName("PermissionHelper")

package cn.belnorex.utils.android.permission

import android.app.Activity
import android.app.FragmentManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager as SupportFragmentManager
import cn.belnorex.utils.R

/*
 * Helpers for requesting dynamic permissions.
 */

private const val PERMISSION_EXECUTE_FRAGMENT_TAG: String = "PermissionHelper_PermissionExecuteFragment_Tag"

// Record the pending request dispatcher
private val pendingRequests = LinkedHashMap<Int, ObserverDispatcher<Unit>>()


/**
 * Dispatches the request permission result callback.
 *
 * @param activity Current activity.
 * @param requestCode The request code.
 * @param permissions The requested permissions.
 * @param grantResults The permission request grant results.
 */
fun dispatchPermissionResult(activity: Activity?, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) =
    processPermissionResult(activity, requestCode, permissions, grantResults)

/**
 * Checks the given permissions is granted or not, request permissions if need.
 *
 * @param context Context used to check permissions.
 * @param requestPermissions Request permissions action.
 * @param permissions Permissions want to request.
 * @param requestCode Request code for system requesting permissions.
 * @param dispatcher Dispatcher for observer and system callback.
 */
private fun checkAndRequest(context: Context?, requestPermissions: () -> Unit,
                            permissions: Array<out String>, requestCode: Int, dispatcher: ObserverDispatcher<Unit>) {
    // Below API 23, or when everything is already granted, success is reported at once and nothing
    // is queued.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && !hasPermissions(context, *permissions)) {
        // Stored before asking, so the result callback can find it. Codes come from
        // generateRequestCode, which skips codes still in this table.
        pendingRequests[requestCode] = dispatcher
        requestPermissions()
    } else {
        dispatcher.notifySuccess(Unit)
    }
}

/**
 * Public entry point that calls the private checkAndRequest method
 */
fun requestWithCallback(context: Context?, requestPermissions: () -> Unit, permissions: Array<out String>, requestCode: Int, dispatcher: ObserverDispatcher<Unit>) =
    checkAndRequest(context, requestPermissions, permissions, requestCode, dispatcher)

/**
 * Finds the shared executor fragment by tag, or adds one without a container view.
 */
private fun getPlatformPermissionFragment(manager: FragmentManager): PlatformPermissionFragment {
    var permissionFragment: PlatformPermissionFragment? = manager.findFragmentByTag(PERMISSION_EXECUTE_FRAGMENT_TAG) as? PlatformPermissionFragment
    // Reuse the attached fragment, or attach a new one
    if (permissionFragment == null) {
        permissionFragment = PlatformPermissionFragment()
        // commitNow exists from API 24. Older levels commit and then flush, so the fragment is
        // attached before requestPermissions runs on it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            manager.beginTransaction()
                .add(permissionFragment, PERMISSION_EXECUTE_FRAGMENT_TAG)
                .commitNowAllowingStateLoss()
        } else {
            manager.beginTransaction()
                .add(permissionFragment, PERMISSION_EXECUTE_FRAGMENT_TAG)
                .commitAllowingStateLoss()
            manager.executePendingTransactions()
        }
    }
    return permissionFragment
}

/**
 * Each result reaches its observer at most once. The entry is removed first, and unknown codes are
 * ignored.
 */
private fun processPermissionResult(activity: Activity?, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    val dispatcher = pendingRequests.remove(requestCode) ?: return
    // Empty permissions and results, as with an interrupted request, count as a failure with no
    // named permissions.
    if (permissions.isNotEmpty() || grantResults.isNotEmpty()) {
        // Keeps names whose result is not PERMISSION_GRANTED, e.g. [CAMERA, RECORD_AUDIO] with
        // [GRANTED, DENIED] gives [RECORD_AUDIO].
        val deniedPermissions = grantResults.toTypedArray().mapIndexedNotNull { index, result -> permissions[index].takeIf { result != PackageManager.PERMISSION_GRANTED } }

        if (deniedPermissions.isNotEmpty()) {
            // The default dialog runs only when the observer has no onFailure handler.
            if (!dispatcher.notifyFailure(deniedPermissions)) {
                handleDenied(activity, deniedPermissions)
            }
        } else {
            dispatcher.notifySuccess(Unit)
        }
    } else {
        // With an empty list, showPermissionDeniedDialog shows only the short failure toast.
        val deniedPermissions = emptyList<String>()
        if (!dispatcher.notifyFailure(deniedPermissions)) {
            handleDenied(activity, deniedPermissions)
        }
    }
}

/**
 * Same lookup-or-attach by tag as the platform variant, using the support manager.
 */
private fun getSupportPermissionFragment(manager: SupportFragmentManager): SupportPermissionFragment {
    var permissionFragment: SupportPermissionFragment? = manager.findFragmentByTag(PERMISSION_EXECUTE_FRAGMENT_TAG) as? SupportPermissionFragment
    // Reuse the attached fragment, or attach a new one
    if (permissionFragment == null) {
        permissionFragment = SupportPermissionFragment()
        manager.beginTransaction().let {
            it.add(permissionFragment, PERMISSION_EXECUTE_FRAGMENT_TAG)
            it.commitNowAllowingStateLoss()
        }
    }
    return permissionFragment
}

/**
 * Requests permissions from the given activity. (platform default version)
 *
 * @param permission which need request for grant.
 * @return PermissionRequest to subscribe for the result.
 */
fun <F : Activity> F.requestFromActivity(vararg permission: String): PermissionRequest<Unit> {
    // FragmentActivity instances always go through the support fragment manager.
    if (this is FragmentActivity) {
        return this.requestFromFragmentActivity(*permission)
    } else {
        // Chosen so that it does not clash with any request still pending.
        val requestCode = PermissionUtils.generateRequestCode(pendingRequests)
        val manager = fragmentManager
        return getPlatformPermissionFragment(manager).askPermissions(requestCode, *permission)
    }
}

/**
 * Requests permissions from the given activity.
 *
 * @param permission which need for request grant.
 * @return PermissionRequest to subscribe for the result.
 */
fun <F : FragmentActivity> F.requestFromFragmentActivity(vararg permission: String): PermissionRequest<Unit> {
    val requestCode = PermissionUtils.generateRequestCode(pendingRequests)
    val manager = supportFragmentManager
    return getSupportPermissionFragment(manager).askPermissions(requestCode, *permission)
}

/**
 * Handles request denies.
 */
private fun handleDenied(activity: Activity?, permissions: List<String>) {
    // When the activity is gone, nothing is shown.
    activity?.let { showPermissionDeniedDialog(it, permissions, null) }
}

/**
 * Shows permission denied dialog.
 *
 * @param activity Current hosting activity.
 * @param deniedPermissions Denied permissions.
 * @param callback Invoked instead of the default toast, and when the dialog is cancelled.
 */
fun showPermissionDeniedDialog(activity: Activity, deniedPermissions: List<String>, callback: (() -> Unit)?) {
    // With no permission named, there is nothing to point the user to settings for.
    if (deniedPermissions.isEmpty()) {
        callback?.invoke() ?: Toast.makeText(activity, R.string.permission_failed, Toast.LENGTH_SHORT).show()
        return
    }
    val permissions = PermissionUtils.getDeniedPermissions(activity, deniedPermissions)
    // The filtered list keeps only permissions that need no rationale. If any denied one is
    // missing from it, report plain failure instead of the settings dialog.
    if (permissions.size < deniedPermissions.size) { // some permissions can still be asked again
        callback?.invoke() ?: Toast.makeText(activity, R.string.permission_failed, Toast.LENGTH_SHORT).show()
        return
    }
    // Group labels are merged, so CAMERA plus two SMS permissions show two groups.
    val permissionGroups = PermissionUtils.joinGroupNames(activity, permissions)
    AlertDialog.Builder(activity, androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert).apply {
        setTitle(R.string.permission_disabled)
        setMessage(activity.getString(R.string.permission_never_ask_again_tips, permissionGroups))
        setPositiveButton(R.string.text_ok, OpenSettingsListener(activity))
        setNegativeButton(R.string.text_cancel, callback?.let { CancelListener(it) })
        show()
    }
}

/**
 * Check the application has the particular permission.
 *
 * @param context Host Context
 * @param permissions Target permissions
 * @return true if has this permission, otherwise false.
 */
private fun hasPermissions(context: Context?, vararg permissions: String): Boolean {
    if (context != null) {
        // True only if every permission is granted. The first one not granted makes this false.
        return permissions.firstOrNull { ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED } == null
    }
    // Without a context nothing can be checked, so the caller goes on to request.
    return false
}
