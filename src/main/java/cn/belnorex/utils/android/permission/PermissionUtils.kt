/*
 * Provides helpers for the permission request flow: picking request codes that are not yet keys in
 * a map, turning permission names into readable group labels, keeping only denied permissions the
 * system will no longer prompt for, joining their labels for the denied dialog, and opening this
 * app's system settings page. In showPermissionDeniedDialog, getDeniedPermissions runs first and
 * its result feeds joinGroupNames, which calls getPermissionGroupLabel for each name.
 */
package cn.belnorex.utils.android.permission

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.Log
import androidx.core.app.ActivityCompat
import cn.belnorex.utils.R
import cn.belnorex.utils.StringUtils
import java.util.Random

/**
 * Small tools for PermissionHelper
 */
internal object PermissionUtils {

    /**
     * One generator, held by this singleton object, supplies every request code.
     */
    private val random = Random()

    /**
     * Generates a unique request code.
     */
    fun <M : Map<Int, *>> generateRequestCode(map: M): Int {
        // Draws again while the code is already a key in map; nextInt(65535) yields 0 to 65534, so
        // the loop can only end while some code in that range is still free.
        var requestCode: Int
        do {
            requestCode = random.nextInt(65535)
        } while (map.keys.contains(requestCode))
        return requestCode
    }

    /**
     * Returns a localized group label for the permissions listed below; any other name is logged
     * and shown by its short name, e.g. "android.permission.FOO" becomes "FOO".
     */
    fun getPermissionGroupLabel(context: Context, permission: String): String {
        val permissionLabel = when(permission)  {
            "android.permission.READ_SMS" -> R.string.permission_group_sms
            "android.permission.READ_CALENDAR" -> R.string.permission_group_calendar
            "android.permission.READ_CALL_LOG" -> R.string.permission_group_phone
            "android.permission.ACCESS_FINE_LOCATION" -> R.string.permission_group_location
            "android.permission.RECEIVE_WAP_PUSH" -> R.string.permission_group_sms
            "android.permission.BODY_SENSORS" -> R.string.permission_group_sensors
            "android.permission.RECEIVE_MMS" -> R.string.permission_group_sms
            "android.permission.RECEIVE_SMS" -> R.string.permission_group_sms
            "android.permission.READ_EXTERNAL_STORAGE" -> R.string.permission_group_storage
            "android.permission.ACCESS_COARSE_LOCATION" -> R.string.permission_group_location
            "android.permission.READ_PHONE_STATE" -> R.string.permission_group_phone
            "android.permission.SEND_SMS" -> R.string.permission_group_sms
            "android.permission.CALL_PHONE" -> R.string.permission_group_phone
            "android.permission.WRITE_CONTACTS" -> R.string.permission_group_contacts
            "android.permission.CAMERA" -> R.string.permission_group_camera
            "android.permission.WRITE_CALENDAR" -> R.string.permission_group_calendar
            "android.permission.WRITE_CALL_LOG" -> R.string.permission_group_phone
            "android.permission.USE_SIP" -> R.string.permission_group_phone
            "android.permission.PROCESS_OUTGOING_CALLS" -> R.string.permission_group_phone
            "android.permission.GET_ACCOUNTS" -> R.string.permission_group_contacts
            "android.permission.WRITE_EXTERNAL_STORAGE" -> R.string.permission_group_storage
            "android.permission.RECORD_AUDIO" -> R.string.permission_group_microphone
            "android.permission.READ_CONTACTS" -> R.string.permission_group_contacts
            "com.android.voicemail.permission.ADD_VOICEMAIL" -> R.string.permission_group_phone
            else -> 0
        }
        // Zero is the "no match" value from the else branch, since real string resource ids are
        // positive.
        if (permissionLabel > 0) {
            return context.getString(permissionLabel)
        } else {
            Log.e("PermissionHelper", "undefined permission for display: $permission")
        }
        // Reached only for unmapped permissions, because the mapped case returns above.
        return getPermissionShortName(permission)
    }

    /**
     * Gets short name of a permission.
     */
    fun getPermissionShortName(permission: String) = permission.replace("android.permission.", "")

    /**
     * Open system settings for the current app.
     */
    fun openAppSettings(context: Context) {
        // Builds an app details settings intent whose data is a "package" URI with this app's
        // package name, then starts it from the given context.
        Intent().apply {
            action = @SuppressLint("InlinedApi") Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            data = Uri.fromParts("package", context.packageName, null)
            context.startActivity(this)
        }
    }

    /**
     * Keeps only permissions for which shouldShowRequestPermissionRationale is false; a null list
     * yields an empty ArrayList, and the result is mutable so joinGroupNames can edit it.
     */
    fun getDeniedPermissions(activity: Activity, list: List<String>?) =
            list?.filterNotTo(ArrayList()) { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
                ?: ArrayList<String>()

    fun joinGroupNames(context: Context, permissions: MutableList<String>) =
            permissions.run {
                // Mutates the caller's list and removes at most one empty entry.
                remove("")
                // Collecting into a LinkedHashSet merges repeats in first-seen order, so READ_SMS
                // plus SEND_SMS give one sms label; the set is then passed to StringUtils.join
                // with "," and "".
                StringUtils.join(",", "", mapTo(LinkedHashSet()) { getPermissionGroupLabel(context, it) })
            }
}
