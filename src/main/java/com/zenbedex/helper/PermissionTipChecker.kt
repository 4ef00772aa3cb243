/*
 * Puts a permission-related action behind a one-time allow/deny prompt for each permission key.
 * Each key maps to a string set in "permission_tip_cache" that holds the account uin and/or the
 * Android ID that confirmed. If a matching entry exists, finishAction runs at once. Otherwise the
 * prompt is shown, and PermissionConfirmListener stores the identifier and runs finishAction on
 * confirm. Unknown keys only log an error.
 */
package com.zenbedex.helper

import android.content.Context
import cn.belnorex.logger.LoggerFacade
import com.zenbedex.R
import com.zenbedex.base.BaseApplication
import com.zenbedex.base.cache.DiskCache
import com.zenbedex.middleware.http.info.DeviceInfo
import com.zenbedex.middleware.manager.UserAccountManager

/**
 * 通用的权限提示检查工具
 */
object PermissionTipChecker {
    /**
     * <p>检测是否能够通过权限验证。
     *
     * <p>在登录状态下只根据用户信息缓存来判断是否能够通过校验，
     * 在未登录状态下，可以根据设备 id 来判断是否能够通过校验。
     *
     * @param key 权限标识
     * @param finishAction 完成流程的操作
     */
    @JvmStatic
    fun checkPermissionTip(
        context: Context,
        key: String,
        finishAction: () -> Unit
    ) {
        val sharedPreferences =
            DiskCache.open(context, "permission_tip_cache")
        // This set is changed in place below and written back under the same key.
        val deviceIds = sharedPreferences.getStringSet(key)
        if (UserAccountManager.isTradeLoggedIn()) {
            // 缓存中只有设备 id 时需要进行特殊校验
            val isMarchineNotExist = deviceIds
                .contains(DeviceInfo.getAndroidId(BaseApplication.getAppContext()))
                    && deviceIds.size.toLong() == 1L
            // 已登录，根据账号是否存在来判断
            val uin = UserAccountManager.getUinString()
            // Prompts only when the uin is absent and the set is not exactly this device's Android
            // ID. With {androidId}, the check passes and the uin is saved; with {androidId,
            // otherUin}, the prompt appears and records the uin.
            if (!deviceIds.contains(uin) && !isMarchineNotExist) {
                showPermissionTipForKey(key, context, deviceIds, uin, finishAction)
            } else {
                // Carries over a confirmation made while logged out: a lone device ID entry lets
                // the account through and records its uin.
                if (isMarchineNotExist) {
                    // 将账号存入缓存
                    deviceIds.add(uin)
                    val sharedPreferencesDistance =
                        DiskCache.open(context, "permission_tip_cache")
                    sharedPreferencesDistance.putStringSet(key, deviceIds)
                }
                // 已经有权限，直接执行回调
                finishAction()
            }
        } else {
            // 未登录，根据 androidId 是否存在来判断
            val androidId = DeviceInfo.getAndroidId(BaseApplication.getAppContext())
            // When logged out, any entry for this device ID passes, including one saved together
            // with an account.
            if (deviceIds.contains(androidId)) {
                // 已经有权限，直接执行回调
                finishAction()
            } else {
                // When logged out, the prompt records the Android ID instead of a uin.
                showPermissionTipForKey(key, context, deviceIds, androidId, finishAction)
            }
        }
    }

    /**
     * 弹出对应的权限申请弹窗
     * @param key 权限申请key
     * @param deviceIds 已记录的标识集合
     * @param cacheKey 需要记录的标识
     * @param appContext 应用上下文
     * @param finishAction 弹窗结束后的回调
     */
    private fun showPermissionTipForKey(
        key: String,
        appContext: Context,
        deviceIds: MutableSet<String>,
        cacheKey: String,
        finishAction: () -> Unit
    ) = when (key) {
        "permission_access_photos" -> {
            // Each known key picks its prompt text, and the identifier and key are passed through
            // unchanged.
            showPermissionDialog(
                R.string.allow_to_access_photos_media_and_files,
                appContext,
                deviceIds,
                cacheKey,
                key,
                finishAction
            )
        }
        "permission_manage_phone" -> {
            showPermissionDialog(
                R.string.allow_to_make_and_manage_phone_calls,
                appContext,
                deviceIds,
                cacheKey,
                key,
                finishAction
            )
        }
        else -> {
            // No dialog is shown for an unknown key, so finishAction never runs for it.
            LoggerFacade.error("the permission tips cache key is illegal, can not show prompt dialog")
        }
    }

    /**
     * 展示系统弹窗申请
     * @param permissionTipRes 申请权限文字资源
     */
    private fun showPermissionDialog(
        permissionTipRes: Int,
        appContext: Context,
        deviceIds: MutableSet<String>,
        cacheKey: String,
        permissionKey: String,
        finishAction: () -> Unit
    ) {
        // finishAction is reached only through the confirm listener passed here.
        DialogHelper.showAllowDenyDialog(
            appContext,
            permissionTipRes,
            PermissionConfirmListener(
                deviceIds,
                cacheKey,
                appContext,
                permissionKey,
                finishAction
            )
        ).show()
    }
}
