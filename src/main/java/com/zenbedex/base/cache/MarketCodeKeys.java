/*
 * Concatenates time, user id and market code with no prefix or separator.
 */
package com.zenbedex.base.cache;

/**
 * @Description: 行情 Key 类
 */
public class MarketCodeKeys {

    public static String marketCodeKey(String time, String userId, int marCode) {

        return time + userId + marCode;
    }
}
