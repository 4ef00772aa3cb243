/*
 * Joins prefix, long code, user id, market code and type in that order with no separators, writing
 * the ints in decimal.
 */
package com.zenbedex.base.cache;

public class CompositeKeys {

    public static String compositeKey(String key, String longCode, String userId, int marCode, int type) {

        return key + longCode + userId + marCode + type;
    }
}
