/*
 * Stores and reads push message lists as JSON strings in one preference file,
 * "push_message_cache_data", with one key per message category. Each key is built from the current
 * environment index and, except for the system list, also from the user's uin, so lists are kept
 * per user and environment. getPushMessageKeyByType maps integer types 1 to 5 to these keys;
 * savePushMessages writes through PushMessageSaveTask inside a Completable. Loads parse the JSON
 * with MessageListTypeToken and give an empty list when parsing yields null. Unread red-dot flags
 * live in the same file as booleans.
 */
package com.zenbedex.middleware.cache

import com.zenbedex.base.App
import com.zenbedex.base.cache.CacheKeyConstants
import com.zenbedex.base.cache.DiskCache
import com.zenbedex.base.util.JsonUtil
import com.zenbedex.middleware.manager.AppConfigManager
import com.zenbedex.middleware.manager.UserAccountManager
import com.zenbedex.middleware.model.AccountInfo
import io.reactivex.Completable

/**
 * 推送消息本地缓存管理
 * - 按推送类型拆分 Key（系统/行情/交易/安全/活动）
 */
object PushMessageCache {
    /**
     * 加载本地缓存的系统消息
     */
    @JvmStatic
    fun loadEnvPushMessages() : List<AccountInfo> = loadPushMessages(getEnvPushMessageKey())

    /**
     * 加载交易消息
     */
    @JvmStatic
    fun loadRedPushMessages() : List<AccountInfo> = loadPushMessages(getRedPushMessageKey())

    /**
     * 加载本地的推送消息
     */
    @JvmStatic
    fun loadDefaultPushMessages() : List<AccountInfo> = loadPushMessages(getPushMessageDefaultKey())

    /**
     * 加载行情消息（本地缓存）
     */
    @JvmStatic
    fun loadSecondaryPushMessages() : List<AccountInfo> = loadPushMessages(getSecondaryPushMessageKey())

    /**
     * 加载安全消息（本地缓存）
     */
    @JvmStatic
    fun loadTertiaryPushMessages() : List<AccountInfo> = loadPushMessages(getTertiaryPushMessageKey())

    /**
     * 直接获取系统消息 key
     */
    @JvmStatic
    fun getEnvPushMessageKey() : String = CacheKeyConstants.getSystemMessageListKey(AppConfigManager.getInstance().environmentIndex)

    /**
     * Like every key below except the system one, this includes UserAccountManager.uin, so a
     * different user reads a different list.
     */
    @JvmStatic
    fun getRedPushMessageKey() : String =
        CacheKeyConstants.getTradeMessageListKey(AppConfigManager.getInstance().environmentIndex, UserAccountManager.uin)

    /**
     * 获取消息提示的key
     */
    @JvmStatic
    fun getPushMessageKey() : String =
        CacheKeyConstants.getMessageCenterRedKey(AppConfigManager.getInstance().environmentIndex, UserAccountManager.uin)

    /**
     * 获取消息未读提示的key
     */
    @JvmStatic
    fun getPushMessageUnreadKey() : String =
        CacheKeyConstants.getPersonalTabRedKey(AppConfigManager.getInstance().environmentIndex, UserAccountManager.uin)

    /**
     * 获取行情消息 key
     */
    @JvmStatic
    fun getSecondaryPushMessageKey() : String =
        CacheKeyConstants.getQuoteMessageListKey(AppConfigManager.getInstance().environmentIndex, UserAccountManager.uin)

    /**
     * 获取安全消息 key
     */
    @JvmStatic
    fun getTertiaryPushMessageKey() : String =
        CacheKeyConstants.getSafetyMessageListKey(AppConfigManager.getInstance().environmentIndex, UserAccountManager.uin)

    /**
     * 获取活动消息 key
     */
    @JvmStatic
    fun getPushMessageDefaultKey() : String =
        CacheKeyConstants.getActivityMessageListKey(AppConfigManager.getInstance().environmentIndex, UserAccountManager.uin)

    /**
     * 将消息列表以 JSON 写入缓存
     */
    internal fun saveMessageList(messages: List<AccountInfo>, key: String) {
        // Each save replaces the whole list stored under the key rather than appending to it.
        val preferenceStore = DiskCache.getPreferenceStore()
        val context = App.getContext()
        val store = preferenceStore.open(context, "push_message_cache_data")
        val json = JsonUtil.toJson(messages)
        store.putString(key, json)
    }

    /**
     * 保存推送消息到本地存储
     * - 按消息类型选择缓存 key，通过 RxJava 执行写入
     */
    @JvmStatic
    fun savePushMessages(messageList: List<AccountInfo>, messageType: Int) {
        // No scheduler is given, so the write runs on the calling thread during subscribe().
        Completable.create(PushMessageSaveTask(messageList, messageType)).subscribe()
    }

    /**
     * 保存或清除未读消息的红点提示
     */
    @JvmStatic
    fun setPushMessageRedFlag(cacheKeyRed: String, isRedFlag: Boolean) =
        DiskCache.getPreferenceStore().open(App.getContext(), "push_message_cache_data").putBoolean(cacheKeyRed, isRedFlag)

    /**
     * 获取未读消息的红点提示
     */
    @JvmStatic
    fun getPushMessageRedFlag(cacheKeyRed: String) : Boolean =
        DiskCache.getPreferenceStore().open(App.getContext(), "push_message_cache_data").getBoolean(cacheKeyRed, false)

    @JvmStatic
    fun getPushMessageKeyByType(type: Int) : String = when (type) {
        1 -> getEnvPushMessageKey()
        2 -> getRedPushMessageKey()
        3 -> getSecondaryPushMessageKey()
        4 -> getPushMessageDefaultKey()
        5 -> getTertiaryPushMessageKey()
        else -> ""
    }

    /**
     * 加载某类消息（本地缓存），类型同 getPushMessageKeyByType
     */
    @JvmStatic
    fun loadPushMessagesByType(type: Int) : List<AccountInfo> = loadPushMessages(getPushMessageKeyByType(type))

    /**
     * 从本地加载消息列表,
     */
    private fun loadPushMessages(cacheKey: String) : List<AccountInfo> {
        // The TypeToken keeps the ArrayList<AccountInfo> element type for Gson; when fromJson
        // returns null a new empty list is returned.
        return JsonUtil.fromJson<ArrayList<AccountInfo>>(
            DiskCache.getPreferenceStore().open(App.getContext(), "push_message_cache_data").getString(cacheKey),
            MessageListTypeToken().type
        ) ?: ArrayList()
    }
}
