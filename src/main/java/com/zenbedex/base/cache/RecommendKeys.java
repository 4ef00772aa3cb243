/*
 * Builds recommendation keys as prefix, customer id, an underscore, then the code: (9, "x") gives
 * "recommend_info_cache_9_x".
 */
package com.zenbedex.base.cache;

/**
 * @Description: 推荐信息 Key 类
 */
public class RecommendKeys {

    /**
     * Held in a static field and read on every call, so every key depends on its current value.
     */
    private static String recommendPrefix = "recommend_info_cache_";

    // 推荐信息缓存KEY
    public static String recommendInfoCacheKey(int custId, String code) {

        return recommendPrefix + custId + "_" + code;
    }
}
