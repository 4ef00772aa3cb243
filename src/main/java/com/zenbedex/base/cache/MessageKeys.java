/*
 * Builds message-cache keys as fixed prefix, then customer id in decimal, then an optional code,
 * with nothing in between. systemMessageListKey(3) gives "system_message_list3", and
 * messageCenterRedKey(3, "ab") gives "message_center_red3ab". Each message category and red-dot
 * marker uses its own prefix, so their keys for the same customer and code differ.
 */
package com.zenbedex.base.cache;

/**
 * @Description: 消息 Key 类
 */
public class MessageKeys {

    // 系统消息缓存KEY
    public static String systemMessageListKey(int custId) {

        return "system_message_list" + custId;
    }
    // 消息中心红点缓存KEY
    public static String messageCenterRedKey(int custId, String code) {

        return "message_center_red" + custId + code;
    }

    // 个人中心消息红点缓存KEY
    public static String personalTabRedKey(int custId, String code) {

        return "personal_tab_red" + custId + code;
    }

    // 行情消息缓存KEY
    public static String quoteMessageListKey(int custId, String code) {

        return "quote_message_list" + custId + code;
    }

    // 安全消息缓存KEY
    public static String safetyMessageListKey(int custId, String code) {

        return "safety_message_list" + custId + code;
    }

    // 交易消息缓存KEY
    public static String tradeMessageListKey(int custId, String code) {

        return "trade_message_list" + custId + code;
    }

    public static String activityMessageListKey(int custId, String code) {

        // Unlike the other list keys, this prefix ends in an underscore: (3, "ab") gives
        // "activity_message_list_3ab".
        return "activity_message_list_" + custId + code;
    }
}
