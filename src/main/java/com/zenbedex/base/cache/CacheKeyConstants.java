/*
 * Builds the cache keys of push messages through MessageKeys, per environment and, except for
 * system messages, per user.
 */
package com.zenbedex.base.cache;

/**
 * Keys of the cached push messages, per environment and user; built by MessageKeys.
 */
public final class CacheKeyConstants {

    private CacheKeyConstants() {
    }

    public static String getSystemMessageListKey(int envIndex) {
        return MessageKeys.systemMessageListKey(envIndex);
    }

    /**
     * The user's numeric uin is passed to MessageKeys as its decimal text, for example 1024
     * becomes "1024".
     */
    public static String getTradeMessageListKey(int envIndex, int uin) {
        return MessageKeys.tradeMessageListKey(envIndex, String.valueOf(uin));
    }

    public static String getMessageCenterRedKey(int envIndex, int uin) {
        return MessageKeys.messageCenterRedKey(envIndex, String.valueOf(uin));
    }

    public static String getPersonalTabRedKey(int envIndex, int uin) {
        return MessageKeys.personalTabRedKey(envIndex, String.valueOf(uin));
    }

    public static String getQuoteMessageListKey(int envIndex, int uin) {
        return MessageKeys.quoteMessageListKey(envIndex, String.valueOf(uin));
    }

    public static String getSafetyMessageListKey(int envIndex, int uin) {
        return MessageKeys.safetyMessageListKey(envIndex, String.valueOf(uin));
    }

    public static String getActivityMessageListKey(int envIndex, int uin) {
        return MessageKeys.activityMessageListKey(envIndex, String.valueOf(uin));
    }
}
