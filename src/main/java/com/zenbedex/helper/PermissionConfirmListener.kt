/*
 * On confirm, adds the given identifier and this device's Android ID to the permission's string
 * set, saves the set to "permission_tip_cache", then runs the confirm callback. The set is changed
 * in place, so the caller's set also holds the additions.
 */
package com.zenbedex.helper

import android.content.Context
import android.view.View
import com.zenbedex.base.BaseApplication
import com.zenbedex.base.cache.DiskCache
import com.zenbedex.middleware.http.info.DeviceInfo

/**
 * 权限确认点击事件监听器
 */
internal class PermissionConfirmListener(
    private val deviceIds: MutableSet<String>,
    private val cacheKey: String,
    private val appContext: Context,
    private val permissionKey: String,
    private val onConfirm: () -> Unit
) : View.OnClickListener {

    override fun onClick(v: View) {
        deviceIds.add(cacheKey)
        // 同时记录设备 id
        val uniqueKey = DeviceInfo.getAndroidId(BaseApplication.getAppContext())
        // Because a set keeps one copy of each entry, confirming again adds nothing new.
        if (!deviceIds.contains(uniqueKey)) {
            deviceIds.add(uniqueKey)
        }
        val sharedPreferences =
            DiskCache.open(appContext, "permission_tip_cache")
        sharedPreferences.putStringSet(permissionKey, deviceIds)
        // The callback runs only after the updated set has been written.
        onConfirm()
    }
}
