package com.zenbedex.base.cache;

/**
 * @Description: 热门股票 Key 类
 */
public class HotStockKeys {

    // 热门股票缓存KEY
    public static String hotStockCacheKey(String userId) {

        // A null userId produces "hotStockCacheKey_null", shared by every caller without an id.
        return "hotStockCacheKey_" + userId;
    }
}
