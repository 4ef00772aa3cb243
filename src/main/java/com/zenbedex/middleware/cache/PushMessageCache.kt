package com.zenbedex.middleware.cache

import com.zenbedex.base.App
import com.zenbedex.base.cache.CacheKeyConstants
import com.zenbedex.base.cache.DiskCache
import com.zenbedex.base.util.JsonUtil as JsonUtils
import com.zenbedex.middleware.manager.AppConfigManager
import com.zenbedex.middleware.manager.UserAccountManager
import com.zenbedex.middleware.model.AccountInfo
import io.reactivex.a_2

/**
 * 推送消息本地缓存管理
 * - 按推送类型拆分 Key（系统/行情/交易/安全/活动）
 */
object PushMessageCache {
    /**
     * 加载本地缓存的系统消息
     */
    fun loadEnvPushMessages() : List<AccountInfo> = loadPushMessages(getEnvPushMessageKey())

    /**
     * 加载交易消息
     */
    fun loadRedPushMessages() : List<AccountInfo> = loadPushMessages(getRedPushMessageKey())

    /**
     * 加载本地的推送消息
     */
    fun loadDefaultPushMessages() : List<AccountInfo> = loadPushMessages(getPushMessageDefaultKey())

    /**
     * 加载行情消息（本地缓存）
     */
    fun loadSecondaryPushMessages() : List<AccountInfo> = loadPushMessages(getSecondaryPushMessageKey())

    /**
     * 加载安全消息（本地缓存）
     */
    fun loadTertiaryPushMessages() : List<AccountInfo> = loadPushMessages(getTertiaryPushMessageKey())

    /**
     * 直接获取系统消息 key
     */
    fun getEnvPushMessageKey() : String = CacheKeyConstants.getSystemMessageListKey(AppConfigManager.getInstance().currentEnvIndex)

    fun getRedPushMessageKey() : String =
        CacheKeyConstants.getTradeMessageListKey(AppConfigManager.getInstance().currentEnvIndex, UserAccountManager.getUin())

    /**
     * 获取消息提示的key
     */
    fun getPushMessageKey() : String =
        CacheKeyConstants.getMessageCenterRedKey(AppConfigManager.getInstance().currentEnvIndex, UserAccountManager.getUin())

    /**
     * 获取消息未读提示的key
     */
    fun getPushMessageUnreadKey() : String =
        CacheKeyConstants.getPersonalTabRedKey(AppConfigManager.getInstance().currentEnvIndex, UserAccountManager.getUin())

    /**
     * 获取行情消息 key
     */
    fun getSecondaryPushMessageKey() : String =
        CacheKeyConstants.getQuoteMessageListKey(AppConfigManager.getInstance().currentEnvIndex, UserAccountManager.getUin())

    /**
     * 获取安全消息 key
     */
    fun getTertiaryPushMessageKey() : String =
        CacheKeyConstants.getSafetyMessageListKey(AppConfigManager.getInstance().currentEnvIndex, UserAccountManager.getUin())

    /**
     * 获取活动消息 key
     */
    fun getPushMessageDefaultKey() : String =
        CacheKeyConstants.getActivityMessageListKey(AppConfigManager.getInstance().currentEnvIndex, UserAccountManager.getUin())

    /**
     * 将消息列表以 JSON 写入缓存
     */
    internal fun saveMessageList(messages: List<AccountInfo>, key: String) {
        val preferenceStore = DiskCache.getPreferenceStore()
        val context = App.getContext()
        val store = preferenceStore.open(context, "push_message_cache_data")
        val json = JsonUtils.toJson(messages)
        store.putString(key, json)
    }

    /**
     * 保存推送消息到本地存储
     * - 按消息类型选择缓存 key，通过 RxJava 执行写入
     */
    fun savePushMessages(messageList: List<AccountInfo>, messageType: Int) {
        a_2.a(PushMessageSaveTask(messageList, messageType)).c()
    }

    /**
     * 保存或清除未读消息的红点提示
     */
    fun setPushMessageRedFlag(cacheKeyRed: String, isRedFlag: Boolean) =
        DiskCache.getPreferenceStore().open(App.getContext(), "push_message_cache_data").putBoolean(cacheKeyRed, isRedFlag)

    /**
     * 获取未读消息的红点提示
     */
    fun getPushMessageRedFlag(cacheKeyRed: String) : Boolean =
        DiskCache.getPreferenceStore().open(App.getContext(), "push_message_cache_data").getBoolean(cacheKeyRed, false)

    fun getPushMessageKeyByType(type: Int) : String = when (type) {
        1 -> getEnvPushMessageKey()
        2 -> getRedPushMessageKey()
        3 -> getSecondaryPushMessageKey()
        4 -> getPushMessageDefaultKey()
        5 -> getTertiaryPushMessageKey()
        else -> ""
    }

    /**
     * 从本地加载消息列表,
     */
    private fun loadPushMessages(cacheKey: String) : List<AccountInfo> {
        return JsonUtils.fromJson<ArrayList<AccountInfo>>(
            DiskCache.getPreferenceStore().open(App.getContext(), "push_message_cache_data").getString(cacheKey),
            MessageListTypeToken().type
        ) ?: ArrayList()
    }
}
