/*
 * Builds a stock-reminder key with underscores between parts: ("a", 5, "X1") gives
 * "a_lastStockRemind_5_X1".
 */
package com.zenbedex.base.cache;

/**
 * @Description: 上次股价提醒 Key 类
 */
public class LastStockRemindKeys {

    public static String lastStockRemindKey(String key, int custId, String stockCode) {

        return key + "_lastStockRemind_" + custId + "_" + stockCode;
    }
}
