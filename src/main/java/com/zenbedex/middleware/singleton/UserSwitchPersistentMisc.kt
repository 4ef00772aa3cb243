/*
 * Keeps one process-wide switch flag that is read from the "notification_cache" disk cache on
 * first access and written back there as JSON. The cache key comes from the current environment
 * index. The instance is loaded only once, but save works the key out again on each call.
 */
package com.zenbedex.middleware.singleton

import android.text.TextUtils
import com.zenbedex.base.App
import com.zenbedex.base.cache.AppDataKeys
import com.zenbedex.base.cache.DiskCache
import com.zenbedex.base.util.JsonUtil
import com.zenbedex.middleware.manager.AppConfigManager

class UserSwitchPersistentMisc {
    var enabled: Boolean = false

    /**
     * Serializes sharedInstance, not the receiver. Both refer to the same lazily loaded object.
     */
    fun save() {
        DiskCache.openCache(App.getContext(), "notification_cache").putString(loadSwitchKey(), JsonUtil.toJson(sharedInstance))
    }

    companion object {
        /**
         * SYNCHRONIZED makes threads that race on first access share a single readFromCache
         * result.
         */
        val instance: UserSwitchPersistentMisc by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { readFromCache() }

        @JvmStatic
        @get:JvmName("getInstance2")
        val sharedInstance: UserSwitchPersistentMisc
            get() = instance

        private fun loadSwitchKey() : String {
            return  AppDataKeys.userSwitchMiscKey(AppConfigManager.getInstance().environmentIndex)
        }

        // Falls back to a fresh instance when nothing is cached for the current key.
        private fun readFromCache(): UserSwitchPersistentMisc {
            var storedUserSwitchMisc : UserSwitchPersistentMisc? = null
            val json = DiskCache.openCache(App.getContext(), "notification_cache").getString(loadSwitchKey())
            if (!TextUtils.isEmpty(json)) {
                storedUserSwitchMisc = JsonUtil.fromJson(json, UserSwitchPersistentMisc::class.java)
            }
            return storedUserSwitchMisc ?: UserSwitchPersistentMisc()
        }
    }
}
