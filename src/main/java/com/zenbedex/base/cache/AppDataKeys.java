/*
 * Builds app cache keys by appending a number to a fixed prefix, with the int written in decimal
 * and no further formatting. Most keys are scoped by customer or user id; the notification and
 * reminder keys are scoped by type, so every user gets the same key for a given type.
 */
package com.zenbedex.base.cache;

/**
 * @Description: app 缓存 Key 类
 */
public class AppDataKeys {

    public static String appApDataKey(int custId) {

        // The prefix has no trailing separator, so custId 12 gives "app_ap_data12" and custId -5
        // gives "app_ap_data-5".
        return "app_ap_data" + custId;
    }

    public static String appApDataTimeKey(int custId) {

        return "app_ap_data_time" + custId;
    }

    // 获取notification的KEY
    public static String notificationCacheKey(int type) {

        // Keyed by type alone: type 2 gives "cache_notification_2" regardless of the logged-in
        // user.
        return "cache_notification_" + type;
    }

    // 获取reminder的KEY
    public static String reminderCacheKey(int type) {

        return "cache_reminder_" + type;
    }

    // 数字货币tab缓存KEY
    public static String digitalCurrencyTabKey(int custId) {

        return "digital_currency_tab_cache_" + custId;
    }

    // ipo的banner
    public static String ipoBannerCacheKey(int custId) {

        return "ipo_banner_cache_" + custId;
    }

    // 我的 banner
    public static String myBannerCacheKey(int custId) {

        return "my_banner_cache_" + custId;
    }

    // 新股提示缓存KEY
    public static String newStockTipCacheKey(int custId) {

        return "new_stock_tip_cache_" + custId;
    }

    public static String personalBitmapCacheKey(int userId) {

        return "personal_bitmap_cache_" + userId;
    }

    public static String personalConfigCacheKey(int userId) {

        return "personal_config_cache_" + userId;
    }

    public static String shareAsMiniProgramKey(int custId) {

        return "share_as_mini_program_cache_" + custId;
    }

    /** 用户一些配置开关数据设置 */
    public static String userSwitchMiscKey(int userId) {

        // Like appApDataKey, no underscore follows the prefix, so userId 8 gives
        // "user_switch_misc8".
        return "user_switch_misc" + userId;
    }


}
